/*
 * Wraps a layout whose root is itself an AppCompatImageView with no child views. Both inflate
 * overloads pass the inflated view to bind. bind only checks for null and casts, so unlike the
 * bindings with children there is no lookup by id.
 */
package fr.zenberel.components.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.components.runwaymap.R;

/**
 * A view binding class for the layout file.
 */
@SuppressWarnings("CanBeFinal")
public final class LpRunwayUserLocationBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private LpRunwayUserLocationBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayUserLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayUserLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_runway_user_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayUserLocationBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and does not stop a null at runtime, so this check turns a
    // null argument into a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view of any other class throws ClassCastException here.
    return new LpRunwayUserLocationBinding((AppCompatImageView) rootView);
  }
}
