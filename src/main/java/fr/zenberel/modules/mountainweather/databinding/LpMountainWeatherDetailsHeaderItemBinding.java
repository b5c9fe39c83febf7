/*
 * Binds the lp_mountain_weather_details_header_item layout, a FrameLayout root with a
 * date-and-time text and a divider. The inflate overloads inflate the layout detached, add it to
 * the parent only on request, and delegate to bind. bind finds both children and builds the
 * binding, or throws a NullPointerException naming the first id it failed to find.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherDetailsHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView dateTime;

  /**
   * Typed as a plain View, so bind checks only that the divider is present, not its widget class.
   */
  @NonNull
  public final View divider;

  private LpMountainWeatherDetailsHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView dateTime, @NonNull View divider) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.divider = divider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherDetailsHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpMountainWeatherDetailsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_details_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMountainWeatherDetailsHeaderItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported by name.
    int id;
    // dateTime is checked before divider, so if both are missing, the message names date_time.
    missingId: {
      id = R.id.date_time;
      AppCompatTextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after both lookups pass, so a wrong root type shows
      // up as ClassCastException rather than the missing-view message.
      return new LpMountainWeatherDetailsHeaderItemBinding((FrameLayout) rootView, dateTime,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
