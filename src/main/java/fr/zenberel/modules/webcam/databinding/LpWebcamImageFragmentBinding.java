/*
 * Wraps the lp_webcam_image_fragment layout, whose root is a CompatWebview exposed as webView;
 * inflate creates the view, optionally adds it to a parent, and bind wraps it.
 */
package fr.zenberel.modules.webcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.common.ui.CompatWebview;
import fr.zenberel.modules.webcam.R;

public final class LpWebcamImageFragmentBinding implements ViewBinding {
  @NonNull
  private final CompatWebview rootView;

  @NonNull
  public final CompatWebview webView;

  private LpWebcamImageFragmentBinding(@NonNull CompatWebview rootView,
      @NonNull CompatWebview webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CompatWebview getRoot() {
    return rootView;
  }

  @NonNull
  public static LpWebcamImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpWebcamImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params and
    // still returns the CompatWebview itself.
    View root = inflater.inflate(R.layout.lp_webcam_image_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpWebcamImageFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a CompatWebview or this cast throws ClassCastException; webView and
    // the root are the same object.
    CompatWebview webView = (CompatWebview) rootView;

    return new LpWebcamImageFragmentBinding((CompatWebview) rootView, webView);
  }
}
