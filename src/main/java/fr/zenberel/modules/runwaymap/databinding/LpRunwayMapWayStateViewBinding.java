/*
 * Binds the way state view layout: a ConstraintLayout root with a Guideline, an image and two
 * AppCompatTextViews named text and unit. bind looks up the four children in that order and builds
 * the binding only when all are present; otherwise it throws with the first missing ID. inflate
 * builds the tree from the resource and passes it to bind.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.runwaymap.R;

public final class LpRunwayMapWayStateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is bound like any other child, so it must carry this ID in the layout even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  /**
   * text and unit are AppCompatTextView fields, so the views under these IDs must be that class or
   * a subclass, or the lookup's cast throws.
   */
  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView unit;

  private LpRunwayMapWayStateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView unit) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.image = image;
    this.text = text;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapWayStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapWayStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added afterwards if requested, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.lp_runway_map_way_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapWayStateViewBinding bind(@NonNull View rootView) {
    int id;
    // The order is guideline, image, text, unit. For a layout holding all but unit, the first
    // three lookups succeed, id ends as R.id.unit, and the exception names it.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.unit;
      AppCompatTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new LpRunwayMapWayStateViewBinding((ConstraintLayout) rootView, guideline, image, text,
          unit);
    }
    // Reached only through a break, so id names the view whose lookup returned null, in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
