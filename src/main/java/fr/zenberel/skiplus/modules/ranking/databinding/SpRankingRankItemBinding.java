/*
 * Binds the sp_ranking_rank_item layout: a LinearLayout root with five required children, which
 * are three TextViews, a CircleImageView and an ImageView. It has the same children as the header
 * binding, except that an ImageView, rankImage, takes the place of the plain circle view.
 * Instances come only from inflate or bind, and bind builds one only when every child is found.
 */
package fr.zenberel.skiplus.modules.ranking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.common.ui.CircleImageView;
import fr.zenberel.skiplus.modules.ranking.R;

public final class SpRankingRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView points;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final TextView rank;

  /**
   * Declared as ImageView, so the layout's rankImage element must be an ImageView or a subclass
   * for the assignment from the generic lookup to succeed.
   */
  @NonNull
  public final ImageView rankImage;

  private SpRankingRankItemBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView points, @NonNull CircleImageView profile, @NonNull TextView rank,
      @NonNull ImageView rankImage) {
    this.rootView = rootView;
    this.name = name;
    this.points = points;
    this.profile = profile;
    this.rank = rank;
    this.rankImage = rankImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpRankingRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpRankingRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand when attachToParent is set,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_ranking_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpRankingRankItemBinding bind(@NonNull View rootView) {
    // After a break, id still holds the first id not found, in the order name, points, profile,
    // rank, rankImage, and its resource name becomes the exception message.
    int id;
    missingId: {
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

      id = R.id.rankImage;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new SpRankingRankItemBinding((LinearLayout) rootView, name, points, profile, rank,
          rankImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
