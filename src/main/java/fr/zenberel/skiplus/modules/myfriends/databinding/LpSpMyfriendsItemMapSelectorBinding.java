/*
 * Binds the map-selector row layout, lp_sp_myfriends_item_map_selector, to five required child
 * views under a ConstraintLayout root. inflate builds the tree detached and passes its root to
 * bind, which resolves the children in a fixed order and stops at the first one missing with a
 * NullPointerException naming its resource. The fields are final and set only through the private
 * constructor called from bind, so a binding always holds non-null views.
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

public final class LpSpMyfriendsItemMapSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView detailsBtn;

  @NonNull
  public final AppCompatImageView friendIcon;

  @NonNull
  public final AppCompatTextView friendsNumber;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatImageView userMarker;

  private LpSpMyfriendsItemMapSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView detailsBtn, @NonNull AppCompatImageView friendIcon,
      @NonNull AppCompatTextView friendsNumber, @NonNull AppCompatTextView name,
      @NonNull AppCompatImageView userMarker) {
    this.rootView = rootView;
    this.detailsBtn = detailsBtn;
    this.friendIcon = friendIcon;
    this.friendsNumber = friendsNumber;
    this.name = name;
    this.userMarker = userMarker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsItemMapSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsItemMapSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view the inflated ConstraintLayout rather than parent, so
    // bind receives the layout's own root.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_item_map_selector, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsItemMapSelectorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookup order fixes which id is reported: with friend_icon and user_marker both absent,
    // friend_icon is named, since the search stops at the first null.
    missingId: {
      id = R.id.details_btn;
      AppCompatImageView detailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailsBtn == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      AppCompatImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.friends_number;
      AppCompatTextView friendsNumber = ViewBindings.findChildViewById(rootView, id);
      if (friendsNumber == null) {
        break missingId;
      }

      // The lookup casts to AppCompatTextView, so a plain TextView under this id would throw
      // ClassCastException rather than count as missing.
      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.user_marker;
      AppCompatImageView userMarker = ViewBindings.findChildViewById(rootView, id);
      if (userMarker == null) {
        break missingId;
      }

      // The root cast comes after every child check, so a root of another type throws
      // ClassCastException, not the missing-view error.
      return new LpSpMyfriendsItemMapSelectorBinding((ConstraintLayout) rootView, detailsBtn, friendIcon,
          friendsNumber, name, userMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
