/*
 * Inflates or wraps a label layout rooted in a ConstraintLayout, and exposes an AppCompatImageView
 * level and an OutlineTextView name. Both inflate overloads end in bind. bind resolves level, then
 * name, and throws a NullPointerException naming the first one it cannot find.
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
public final class LpRunwaySlopeLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView level;

  @NonNull
  public final OutlineTextView name;

  private LpRunwaySlopeLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView level, @NonNull OutlineTextView name) {
    this.rootView = rootView;
    this.level = level;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwaySlopeLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent, so the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwaySlopeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.lp_runway_slope_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwaySlopeLabelBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // If level is missing, the break happens at the first lookup, and the message names level even
    // when name is also absent.
    missingId: {
      id = R.id.level;
      AppCompatImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.name;
      OutlineTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LpRunwaySlopeLabelBinding((ConstraintLayout) rootView, level, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
