/*
 * Gives typed access to the views of an inflated error layout. bind looks up the message TextView
 * under the given root and wraps both. The root must be a LinearLayout, because bind casts it to
 * one.
 */
package fr.zenberel.modules.common.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.common.R;

/**
 * Typed references to the views of lp_common_error: a LinearLayout with the message TextView
 * lp_common_error_message.
 */
public final class LpCommonErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lpCommonErrorMessage;

  private LpCommonErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView lpCommonErrorMessage) {
    this.rootView = rootView;
    this.lpCommonErrorMessage = lpCommonErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpCommonErrorBinding bind(@NonNull View rootView) {
    int id = R.id.lp_common_error_message;
    TextView lpCommonErrorMessage = ViewBindings.findChildViewById(rootView, id);
    // If the message view is missing, bind throws at once with the resource name of the id, so the
    // binding never holds a null view.
    if (lpCommonErrorMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LpCommonErrorBinding((LinearLayout) rootView, lpCommonErrorMessage);
  }
}
