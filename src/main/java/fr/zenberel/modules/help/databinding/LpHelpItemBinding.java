package fr.zenberel.modules.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.help.R;

/**
 * A view binding for the {@code lp_help_item.xml} layout file.
 */
public final class LpHelpItemBinding implements ViewBinding {
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The {@code lp_help_item} layout file, bound object representation.
   */
  private final LinearLayout rootView;

  /**
   * The {@code description} view: a android.widget.TextView element.
   */
  public final TextView description;

  /**
   * The {@code distance} view: a android.widget.TextView element.
   */
  public final TextView distance;

  /**
   * The {@code name} view: a android.widget.TextView element.
   */
  public final TextView name;

  /**
   * The {@code phone} view: a android.widget.TextView element.
   */
  public final TextView phone;

  /**
   * The {@code phoneIcon} view: a android.widget.ImageView element.
   */
  public final ImageView phoneIcon;

  private LpHelpItemBinding(LinearLayout $rootView, TextView description, TextView distance,
      TextView name, TextView phone, ImageView phoneIcon) {
    this.rootView = $rootView;
    this.description = description;
    this.distance = distance;
    this.name = name;
    this.phone = phone;
    this.phoneIcon = phoneIcon;
  }

  /**
   * Inflate the layout in a android.view.LayoutInflater instance.
   */
  public static LpHelpItemBinding inflate(LayoutInflater inflater) {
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
  public static LpHelpItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attachToParent false, so bind receives the item's own root.
    // Attaching afterwards requires a non-null parent.
    View $rootView = inflater.inflate(R.layout.lp_help_item, parent, false);
    if (attachToParent) {
      parent.addView($rootView);
    }
    return bind($rootView);
  }

  /**
   * Bind the layout to a given view.
   */
  public static LpHelpItemBinding bind(View rootView) {
    int id;
    // Labelled block: any missing child breaks out with id still holding the resource id that
    // failed. The error below is then built from that id.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      // This is reached only when all five children (description, distance, name, phone,
      // phoneIcon) exist. The root must be a LinearLayout, or the cast throws.
      return new LpHelpItemBinding((LinearLayout) rootView, description, distance, name, phone,
          phoneIcon);
    }
    // Only the first missing view in lookup order is named. For example, if phone and phoneIcon
    // are both absent, the message names phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
