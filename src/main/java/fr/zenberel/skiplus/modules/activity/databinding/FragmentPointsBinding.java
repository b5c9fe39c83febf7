/*
 * Binds the points list layout, which has a RecyclerView and a LinearLayout for the empty case.
 * inflate inflates it and calls bind, which finds both children by id in order or throws a
 * NullPointerException naming the first one missing.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class FragmentPointsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mEmptyLayout;

  @NonNull
  public final RecyclerView mPointsRecyclerView;

  private FragmentPointsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout mEmptyLayout,
      @NonNull RecyclerView mPointsRecyclerView) {
    this.rootView = rootView;
    this.mEmptyLayout = mEmptyLayout;
    this.mPointsRecyclerView = mPointsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it only gives the root its
   * layout params.
   */
  @NonNull
  public static FragmentPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // mEmptyLayout is checked first, so if both ids are absent the message names mEmptyLayout.
    missingId: {
      id = R.id.mEmptyLayout;
      LinearLayout mEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (mEmptyLayout == null) {
        break missingId;
      }

      id = R.id.mPointsRecyclerView;
      RecyclerView mPointsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mPointsRecyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentPointsBinding((RelativeLayout) rootView, mEmptyLayout,
          mPointsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
