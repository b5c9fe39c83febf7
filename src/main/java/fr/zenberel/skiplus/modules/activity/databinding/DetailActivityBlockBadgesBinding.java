/*
 * Holds typed references to the views of the detail_activity_block_badges layout, so callers can
 * use them without searching the view tree again. An instance comes from either inflate overload,
 * which inflates that layout and passes its root to bind, or from bind called on a view already
 * inflated from the same layout. bind resolves all fourteen required children before the private
 * constructor stores them, so a finished binding never holds a missing view. getRoot returns the
 * layout root, which the caller places on screen.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class DetailActivityBlockBadgesBinding implements ViewBinding {
  /**
   * Root of the layout, reached only through getRoot; bind's cast fixes its type as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView badgeList;

  @NonNull
  public final CardView card;

  @NonNull
  public final RecyclerView challengeList;

  @NonNull
  public final TextView lastBadgesMessage;

  @NonNull
  public final TextView lastChallengeMessage;

  @NonNull
  public final FrameLayout maxSpeedGroup;

  @NonNull
  public final ImageView nbBadgesIcon;

  @NonNull
  public final TextView nbBadgesLabel;

  @NonNull
  public final TextView nbBadgesValue;

  @NonNull
  public final ImageView nbPointsIcon;

  @NonNull
  public final TextView nbPointsLabel;

  @NonNull
  public final TextView nbPointsValue;

  @NonNull
  public final LinearLayout secondaryValues;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only path to an instance, and bind calls it only after every
   * lookup succeeded; the constructor itself just stores the arguments.
   */
  private DetailActivityBlockBadgesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView badgeList, @NonNull CardView card, @NonNull RecyclerView challengeList,
      @NonNull TextView lastBadgesMessage, @NonNull TextView lastChallengeMessage,
      @NonNull FrameLayout maxSpeedGroup, @NonNull ImageView nbBadgesIcon,
      @NonNull TextView nbBadgesLabel, @NonNull TextView nbBadgesValue,
      @NonNull ImageView nbPointsIcon, @NonNull TextView nbPointsLabel,
      @NonNull TextView nbPointsValue, @NonNull LinearLayout secondaryValues,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeList = badgeList;
    this.card = card;
    this.challengeList = challengeList;
    this.lastBadgesMessage = lastBadgesMessage;
    this.lastChallengeMessage = lastChallengeMessage;
    this.maxSpeedGroup = maxSpeedGroup;
    this.nbBadgesIcon = nbBadgesIcon;
    this.nbBadgesLabel = nbBadgesLabel;
    this.nbBadgesValue = nbBadgesValue;
    this.nbPointsIcon = nbPointsIcon;
    this.nbPointsLabel = nbPointsLabel;
    this.nbPointsValue = nbPointsValue;
    this.secondaryValues = secondaryValues;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and its root gets no layout params from any
   * container.
   */
  @NonNull
  public static DetailActivityBlockBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityBlockBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when a parent is given, so the parent only supplies layout
    // params and the call returns the layout root rather than the parent; attaching, if requested,
    // happens in the next step.
    View root = inflater.inflate(R.layout.detail_activity_block_badges, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout; the root must be a ConstraintLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static DetailActivityBlockBadgesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming exactly the
    // view that was not found. Lookups run in a fixed order and stop at the first gap: if
    // badge_list is found but card is not, id holds R.id.card and the remaining views are never
    // searched.
    missingId: {
      id = R.id.badge_list;
      RecyclerView badgeList = ViewBindings.findChildViewById(rootView, id);
      if (badgeList == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.challenge_list;
      RecyclerView challengeList = ViewBindings.findChildViewById(rootView, id);
      if (challengeList == null) {
        break missingId;
      }

      id = R.id.last_badges_message;
      TextView lastBadgesMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastBadgesMessage == null) {
        break missingId;
      }

      id = R.id.last_challenge_message;
      TextView lastChallengeMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastChallengeMessage == null) {
        break missingId;
      }

      id = R.id.max_speed_group;
      FrameLayout maxSpeedGroup = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedGroup == null) {
        break missingId;
      }

      id = R.id.nb_badges_icon;
      ImageView nbBadgesIcon = ViewBindings.findChildViewById(rootView, id);
      if (nbBadgesIcon == null) {
        break missingId;
      }

      id = R.id.nb_badges_label;
      TextView nbBadgesLabel = ViewBindings.findChildViewById(rootView, id);
      if (nbBadgesLabel == null) {
        break missingId;
      }

      id = R.id.nb_badges_value;
      TextView nbBadgesValue = ViewBindings.findChildViewById(rootView, id);
      if (nbBadgesValue == null) {
        break missingId;
      }

      id = R.id.nb_points_icon;
      ImageView nbPointsIcon = ViewBindings.findChildViewById(rootView, id);
      if (nbPointsIcon == null) {
        break missingId;
      }

      id = R.id.nb_points_label;
      TextView nbPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (nbPointsLabel == null) {
        break missingId;
      }

      id = R.id.nb_points_value;
      TextView nbPointsValue = ViewBindings.findChildViewById(rootView, id);
      if (nbPointsValue == null) {
        break missingId;
      }

      id = R.id.secondary_values;
      LinearLayout secondaryValues = ViewBindings.findChildViewById(rootView, id);
      if (secondaryValues == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new DetailActivityBlockBadgesBinding((ConstraintLayout) rootView, badgeList, card,
          challengeList, lastBadgesMessage, lastChallengeMessage, maxSpeedGroup, nbBadgesIcon,
          nbBadgesLabel, nbBadgesValue, nbPointsIcon, nbPointsLabel, nbPointsValue, secondaryValues,
          title);
    }
    // Turns the numeric ID into its full resource name, so the exception says which view is
    // absent, for example the card entry when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
