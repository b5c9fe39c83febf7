/*
 * Wraps the inflated lp_sp_myfriends_fragment_google_map layout and exposes only its root; no
 * child views are looked up, so bind cannot fail on a missing id.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.skiplus.modules.myfriends.R;

import java.util.Objects;

public final class LpSpMyfriendsFragmentGoogleMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LpSpMyfriendsFragmentGoogleMapBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsFragmentGoogleMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsFragmentGoogleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout's own root, which bind wraps;
    // attaching happens afterwards only when asked.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_fragment_google_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsFragmentGoogleMapBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView, before the
    // cast below.
    Objects.requireNonNull(rootView, "rootView");

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new LpSpMyfriendsFragmentGoogleMapBinding((ConstraintLayout) rootView);
  }
}
