/*
 * Binds lp_sp_myfriends_view_friend_marker, a ConstraintLayout root with an AppCompatTextView for
 * initials and an AppCompatImageView with id pointer. Either inflate overload ends in bind, which
 * checks initials then pointer and returns an instance only when both exist, otherwise throws a
 * NullPointerException naming the first absent id.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsViewFriendMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView initials;

  @NonNull
  public final AppCompatImageView pointer;

  private LpSpMyfriendsViewFriendMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView initials, @NonNull AppCompatImageView pointer) {
    this.rootView = rootView;
    this.initials = initials;
    this.pointer = pointer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsViewFriendMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsViewFriendMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_sp_myfriends_view_friend_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsViewFriendMarkerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // This is the same R.id.initials constant that LpSpMyfriendsViewFriendDetailsBinding looks
      // up, since both use this module's R class; each binding searches only under its own root,
      // so the two never collide.
      id = R.id.initials;
      AppCompatTextView initials = ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      id = R.id.pointer;
      AppCompatImageView pointer = ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
        break missingId;
      }

      return new LpSpMyfriendsViewFriendMarkerBinding((ConstraintLayout) rootView, initials,
          pointer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
