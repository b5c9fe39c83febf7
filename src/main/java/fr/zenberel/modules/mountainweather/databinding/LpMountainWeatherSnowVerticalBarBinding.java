/*
 * Wraps a layout that has no looked-up children: the vertical bar view itself is its root. The
 * inflate overloads inflate it and pass it to bind, which stores the view and exposes it through
 * getRoot.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherSnowVerticalBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LpMountainWeatherSnowVerticalBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherSnowVerticalBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static LpMountainWeatherSnowVerticalBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_snow_vertical_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups are needed, so the only failure is a null rootView. That raises a
   * NullPointerException with the message "rootView" instead of a missing-id error.
   */
  @NonNull
  public static LpMountainWeatherSnowVerticalBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LpMountainWeatherSnowVerticalBarBinding(rootView);
  }
}
