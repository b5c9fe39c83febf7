package fr.zenberel.modules.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.help.R;

/**
 * A view binding for the {@code lp_help_header.xml} layout file.
 */
public final class LpHelpHeaderBinding implements ViewBinding {
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The {@code lp_help_header} layout file, bound object representation.
   */
  private final LinearLayout rootView;

  /**
   * The {@code latitude} view: a android.widget.TextView element.
   */
  public final TextView latitude;

  /**
   * The {@code linearLayout2} view: a android.widget.LinearLayout element.
   */
  public final LinearLayout linearLayout2;

  /**
   * The {@code longitude} view: a android.widget.TextView element.
   */
  public final TextView longitude;

  private LpHelpHeaderBinding(LinearLayout $rootView, TextView latitude,
      LinearLayout linearLayout2, TextView longitude) {
    this.rootView = $rootView;
    this.latitude = latitude;
    this.linearLayout2 = linearLayout2;
    this.longitude = longitude;
  }

  /**
   * Inflate the layout in a android.view.LayoutInflater instance.
   */
  public static LpHelpHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the layout in a android.view.LayoutInflater instance,
   * optionnally attaching the inflated view to a given android.view.ViewGroup.
   *
   * @param inflater the LayoutInflater to use.
   * @param parent The ViewGroup where the layout will be attached.
   * (pass null if no ViewGroup needs to be linked).
   * @param attachToParent Indicates if the inflated layout needs to be immediately attached to the
   * parent ViewGroup given in parent param.
   */
  public static LpHelpHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated without attaching so that the binding's root is the inflated layout.
    // Attaching is done separately, and then parent must be non-null.
    View $rootView = inflater.inflate(R.layout.lp_help_header, parent, false);
    if (attachToParent) {
      parent.addView($rootView);
    }
    return bind($rootView);
  }

  /**
   * Bind the layout to a given view.
   */
  public static LpHelpHeaderBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching. On a break, id holds the first view that was not
    // found, and that id is used for the error message.
    missingId: {
      id = R.id.latitude;
      TextView latitude = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.longitude;
      TextView longitude = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children were found. A root of
      // another type still throws a ClassCastException here.
      return new LpHelpHeaderBinding((LinearLayout) rootView, latitude, linearLayout2, longitude);
    }
    // Lookups run in the order latitude, linearLayout2, longitude, so only the first missing view
    // is reported. For example, with latitude present and linearLayout2 absent, the message names
    // linearLayout2 even if longitude is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
