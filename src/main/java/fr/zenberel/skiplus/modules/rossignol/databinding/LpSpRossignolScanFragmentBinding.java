/*
 * Binds the views of the lp_sp_rossignol_scan_fragment layout: a button, a title, a description,
 * an image and a progress bar under a LinearLayout root. inflate builds the view tree and passes
 * it to bind. bind finds each view by id and returns a binding holding all five, or throws naming
 * the first id it could not find. Callers use the public fields and pass getRoot on as the
 * screen's view.
 */
package fr.zenberel.skiplus.modules.rossignol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.rossignol.R;

public final class LpSpRossignolScanFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar scanIndicator;

  @NonNull
  public final TextView title;

  private LpSpRossignolScanFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button button, @NonNull TextView description, @NonNull ImageView image, @NonNull ProgressBar scanIndicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.image = image;
    this.scanIndicator = scanIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach (false), so the parent only supplies layout parameters. The
   * root is added afterward when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static LpSpRossignolScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_sp_rossignol_scan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpRossignolScanFragmentBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when one returns null and breaks out of the labelled block, id
    // still holds the missing view's id for the message below.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.scan_indicator;
      ProgressBar scanIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scanIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LpSpRossignolScanFragmentBinding((LinearLayout) rootView, button, description, image, scanIndicator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
