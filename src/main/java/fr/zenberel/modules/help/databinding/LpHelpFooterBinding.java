package fr.zenberel.modules.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.help.R;

/**
 * A view binding for the {@code lp_help_footer.xml} layout file.
 */
public final class LpHelpFooterBinding implements ViewBinding {
  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * The {@code lp_help_footer} layout file, bound object representation.
   */
  private final TextView rootView;

  private LpHelpFooterBinding(TextView $rootView) {
    this.rootView = $rootView;
  }

  /**
   * Inflate the layout in a android.view.LayoutInflater instance.
   */
  public static LpHelpFooterBinding inflate(LayoutInflater inflater) {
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
  public static LpHelpFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated with attachToParent false, so the returned root is the inflated
    // TextView and not the parent. The parent still supplies the layout params.
    View $rootView = inflater.inflate(R.layout.lp_help_footer, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws a NullPointerException.
      parent.addView($rootView);
    }
    return bind($rootView);
  }

  /**
   * Bind the layout to a given view.
   */
  public static LpHelpFooterBinding bind(View rootView) {
    // A null root fails here with the parameter name, not later inside the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout's root must be a TextView; any other view type throws a ClassCastException.
    return new LpHelpFooterBinding((TextView) rootView);
  }
}
