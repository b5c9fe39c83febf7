/*
 * Binds the views of the lp_sp_rossignol_ski_detail_fragment layout under a LinearLayout root:
 * delete and validate buttons, a description, a success image, and two TextInputLayout fields,
 * model and name. inflate creates the tree, and bind looks up the six children by id in a fixed
 * order. bind returns the filled binding or throws a NullPointerException that names the first
 * absent id.
 */
package fr.zenberel.skiplus.modules.rossignol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import fr.zenberel.skiplus.modules.rossignol.R;

public final class LpSpRossignolSkiDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView description;

  /**
   * A TextInputLayout wraps its text field; the typed value is read through getEditText(), not
   * from this view directly.
   */
  @NonNull
  public final TextInputLayout model;

  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final Button validate;

  private LpSpRossignolSkiDetailFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button delete, @NonNull TextView description, @NonNull TextInputLayout model, @NonNull TextInputLayout name, @NonNull ImageView successImage, @NonNull Button validate) {
    this.rootView = rootView;
    this.delete = delete;
    this.description = description;
    this.model = model;
    this.name = name;
    this.successImage = successImage;
    this.validate = validate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpRossignolSkiDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only lends layout parameters; addView follows when
    // attachToParent is true, and that path needs the parent to be non-null.
    View root = inflater.inflate(R.layout.lp_sp_rossignol_ski_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpRossignolSkiDetailFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; the break comes right after the failed lookup, so id names the
    // absent view when control reaches the exception.
    int id;
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.model;
      TextInputLayout model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.success_image;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.validate;
      Button validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException here.
      return new LpSpRossignolSkiDetailFragmentBinding((LinearLayout) rootView, delete, description, model, name, successImage, validate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
