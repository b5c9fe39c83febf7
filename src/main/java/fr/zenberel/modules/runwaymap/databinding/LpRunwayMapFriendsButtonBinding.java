/*
 * Wraps the friends-button layout, whose root is a ConstraintLayout holding one CardView. It is
 * reached either through inflate or through the screen binding, which calls bind on the included
 * view. With only one child, bind needs no labelled block and throws right away if that child is
 * absent.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.runwaymap.R;

public final class LpRunwayMapFriendsButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView button;

  private LpRunwayMapFriendsButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapFriendsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapFriendsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, since addView is called on
    // parent otherwise.
    View root = inflater.inflate(R.layout.lp_runway_map_friends_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapFriendsButtonBinding bind(@NonNull View rootView) {
    // The message names R.id.button through getResourceName when the card is not found below
    // rootView.
    int id = R.id.button;
    CardView button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new LpRunwayMapFriendsButtonBinding((ConstraintLayout) rootView, button);
  }
}
