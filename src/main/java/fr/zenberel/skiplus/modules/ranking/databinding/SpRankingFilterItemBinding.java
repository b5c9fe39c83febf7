/*
 * Wraps the sp_ranking_filter_item layout, whose root is itself the only bound view: a TextView
 * with no children to look up.
 */
package fr.zenberel.skiplus.modules.ranking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.skiplus.modules.ranking.R;

public final class SpRankingFilterItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpRankingFilterItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpRankingFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and adds the view afterwards itself; parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static SpRankingFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_ranking_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpRankingFilterItemBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the one failure checked here; a root that is not a
    // TextView instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpRankingFilterItemBinding((TextView) rootView);
  }
}
