/*
 * Holds typed references to the views of the background-tracking permissions dialog: accept and
 * decline buttons, title and description text, and a separator view under a ConstraintLayout root.
 * inflate builds the view tree and passes it to bind, which looks up each child by id. If a child
 * is missing, bind fails at once and reports the resource name of the first missing view.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.backgroundtracking.R;

public final class LpBackgroundtrackingPermissionsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final Button declineBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final View line;

  @NonNull
  public final TextView title;

  private LpBackgroundtrackingPermissionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptBtn, @NonNull Button declineBtn, @NonNull TextView description,
      @NonNull View line, @NonNull TextView title) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.declineBtn = declineBtn;
    this.description = description;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpBackgroundtrackingPermissionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpBackgroundtrackingPermissionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so bind always gets the
    // layout's own root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.lp_backgroundtracking_permissions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpBackgroundtrackingPermissionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break the variable id names the
    // missing view. For example, if decline_btn is absent, id holds R.id.decline_btn.
    missingId: {
      id = R.id.accept_btn;
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.decline_btn;
      Button declineBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LpBackgroundtrackingPermissionsDialogBinding((ConstraintLayout) rootView,
          acceptBtn, declineBtn, description, line, title);
    }
    // Turns the numeric id into its resource name so the error message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
