/*
 * Wraps the lp_menu_footer layout, whose root is a single ImageView that callers reach through
 * getRoot. Both inflate overloads end in bind, which only checks and casts the root, since there
 * are no child views to look up.
 */
package fr.zenberel.modules.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.menu.R;

public final class LpMenuFooterBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private LpMenuFooterBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMenuFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpMenuFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_menu_footer, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException; attaching here means bind always receives the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMenuFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails here with ClassCastException.
    return new LpMenuFooterBinding((ImageView) rootView);
  }
}
