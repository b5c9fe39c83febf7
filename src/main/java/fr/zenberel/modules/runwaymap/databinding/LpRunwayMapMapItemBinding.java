/*
 * Wraps a layout whose root is a single WayStateView with no children to look up. inflate builds
 * the tree, and bind only checks and casts the root. Callers work with the view through getRoot,
 * which returns the WayStateView type directly.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.ui.WayStateView;

public final class LpRunwayMapMapItemBinding implements ViewBinding {
  @NonNull
  private final WayStateView rootView;

  private LpRunwayMapMapItemBinding(@NonNull WayStateView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WayStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapMapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapMapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_runway_map_map_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapMapItemBinding bind(@NonNull View rootView) {
    // With no children to find, this is the only check bind makes. A null root throws
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than WayStateView throws ClassCastException here.
    return new LpRunwayMapMapItemBinding((WayStateView) rootView);
  }
}
