/*
 * Inflates or wraps a label layout rooted in a ConstraintLayout, and exposes its OutlineTextView
 * name and AppCompatImageView type children. Either inflate overload passes the root to bind. bind
 * resolves both children in order and builds the binding only when each one is found.
 */
package fr.zenberel.components.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.ui.OutlineTextView;

/**
 * A view binding class for the layout file.
 */
@SuppressWarnings("CanBeFinal")
public final class LpRunwayLiftLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OutlineTextView name;

  @NonNull
  public final AppCompatImageView type;

  private LpRunwayLiftLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlineTextView name, @NonNull AppCompatImageView type) {
    this.rootView = rootView;
    this.name = name;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayLiftLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayLiftLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it happens after inflation, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.lp_runway_lift_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayLiftLabelBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Children are searched in order, name then type; if name is present but type is missing, id
    // is R.id.type at the break, so the exception names type.
    missingId: {
      id = R.id.name;
      OutlineTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type;
      AppCompatImageView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new LpRunwayLiftLabelBinding((ConstraintLayout) rootView, name, type);
    }
    // getResourceName turns the int id into its qualified package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
