/*
 * Binds the splash screen layout's views to typed fields so callers reach them without lookups.
 * inflate builds the layout without attaching it during inflation and, when asked, adds it to the
 * parent before passing the root to bind. bind looks up the loading layout, the progress bar and
 * the text view under the root, in that order. It throws on the first one that is absent, naming
 * its resource.
 */
package fr.zenberel.skiplus.modules.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.core.R;

public final class ActivitySplashscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView textView2;

  private ActivitySplashscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingLayout, @NonNull ProgressBar progressBar2,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.progressBar2 = progressBar2;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splashscreen, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument inflate passes null
      // together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashscreenBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so a break out of this labeled block reports exactly
    // the view that was missing.
    missingId: {
      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top view must be one.
      return new ActivitySplashscreenBinding((RelativeLayout) rootView, loadingLayout, progressBar2,
          textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
