/*
 * Binds lp_sp_myfriends_view_friend_details, whose root is a CoordinatorLayout holding, at any
 * depth, a FrameLayout, a ConstraintLayout, three TextViews, an initials text and image, and a
 * CardView. bind checks eight ids and takes the coordinator itself from the root, so the instance
 * exposes the root twice: through getRoot and through shareBottomSheetLayoutCoordinator.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsViewFriendDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView distance;

  @NonNull
  public final AppCompatTextView initials;

  @NonNull
  public final AppCompatImageView initialsBg;

  @NonNull
  public final TextView name;

  @NonNull
  public final CardView notch;

  /**
   * Same object as rootView, set from the cast root in bind rather than from a lookup.
   */
  @NonNull
  public final CoordinatorLayout shareBottomSheetLayoutCoordinator;

  @NonNull
  public final TextView visibilityTime;

  private LpSpMyfriendsViewFriendDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull ConstraintLayout content,
      @NonNull TextView distance, @NonNull AppCompatTextView initials,
      @NonNull AppCompatImageView initialsBg, @NonNull TextView name, @NonNull CardView notch,
      @NonNull CoordinatorLayout shareBottomSheetLayoutCoordinator,
      @NonNull TextView visibilityTime) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.content = content;
    this.distance = distance;
    this.initials = initials;
    this.initialsBg = initialsBg;
    this.name = name;
    this.notch = notch;
    this.shareBottomSheetLayoutCoordinator = shareBottomSheetLayoutCoordinator;
    this.visibilityTime = visibilityTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsViewFriendDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsViewFriendDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the CoordinatorLayout root itself; addView attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_view_friend_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsViewFriendDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, so views are matched only below the CoordinatorLayout.
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.initials;
      // initials is an AppCompatTextView and initials_bg an AppCompatImageView, so the layout must
      // use those classes or subclasses for these ids or the assignment fails with
      // ClassCastException.
      AppCompatTextView initials = ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      id = R.id.initials_bg;
      AppCompatImageView initialsBg = ViewBindings.findChildViewById(rootView, id);
      if (initialsBg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notch;
      CardView notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      // The coordinator is the root view itself, which a child search would not find, so it is
      // taken by cast; this step can only fail on the cast, and it leaves id unchanged.
      CoordinatorLayout shareBottomSheetLayoutCoordinator = (CoordinatorLayout) rootView;

      id = R.id.visibility_time;
      TextView visibilityTime = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTime == null) {
        break missingId;
      }

      return new LpSpMyfriendsViewFriendDetailsBinding((CoordinatorLayout) rootView, bottomSheet,
          content, distance, initials, initialsBg, name, notch,
          shareBottomSheetLayoutCoordinator, visibilityTime);
    }
    // If visibility_time is the only absent view, id still holds R.id.visibility_time from its
    // lookup, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
