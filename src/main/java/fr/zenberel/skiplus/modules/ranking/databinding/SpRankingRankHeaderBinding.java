/*
 * Binds the sp_ranking_rank_header layout, a LinearLayout root holding five required children: a
 * plain View, three TextViews and a CircleImageView. Callers get an instance only through inflate
 * or bind, and bind checks every child before the private constructor runs, so each public field
 * is non-null.
 */
package fr.zenberel.skiplus.modules.ranking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.common.ui.CircleImageView;
import fr.zenberel.skiplus.modules.ranking.R;

public final class SpRankingRankHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View circle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView points;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final TextView rank;

  private SpRankingRankHeaderBinding(@NonNull LinearLayout rootView, @NonNull View circle,
      @NonNull TextView name, @NonNull TextView points, @NonNull CircleImageView profile,
      @NonNull TextView rank) {
    this.rootView = rootView;
    this.circle = circle;
    this.name = name;
    this.points = points;
    this.profile = profile;
    this.rank = rank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpRankingRankHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpRankingRankHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand so the parent's layout parameters apply
    // either way; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.sp_ranking_rank_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpRankingRankHeaderBinding bind(@NonNull View rootView) {
    // Lookups run in field order. A break leaves id at the first missing child, and the resource
    // name of that id becomes the exception message, so a layout lacking circle fails with
    // circle's resource name.
    int id;
    missingId: {
      id = R.id.circle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SpRankingRankHeaderBinding((LinearLayout) rootView, circle, name, points, profile,
          rank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
