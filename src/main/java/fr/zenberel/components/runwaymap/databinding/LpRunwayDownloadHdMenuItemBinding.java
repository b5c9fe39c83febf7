/*
 * Inflates or wraps a menu-item layout whose root is a ConstraintLayout, and exposes its
 * ProgressBar child as a final field. Both inflate overloads hand the new root to bind. bind
 * checks that the progress child exists before it builds the object, so a returned binding never
 * holds a null view.
 */
package fr.zenberel.components.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.components.runwaymap.R;

/**
 * A view binding class for the layout file.
 */
@SuppressWarnings("CanBeFinal")
public final class LpRunwayDownloadHdMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  private LpRunwayDownloadHdMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayDownloadHdMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayDownloadHdMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from it;
    // attaching is done separately below, and a true flag with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.lp_runway_download_hd_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayDownloadHdMenuItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The labeled block's only normal exit is the return; any break falls through to the throw
    // with id still holding the child that was not found.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LpRunwayDownloadHdMenuItemBinding((ConstraintLayout) rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
