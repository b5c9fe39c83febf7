/*
 * Binds the lp_mountain_weather_button_snow_zone layout, whose altitude, name, snow height and
 * unit texts and down-arrow image go directly into a parent the caller supplies. inflate adds the
 * views into that parent and binds against the parent, so getRoot returns the caller's container.
 * bind can also be called on an existing view that already holds these children. It checks each
 * child in turn and throws a NullPointerException naming the first one it cannot find.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherButtonSnowZoneBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container holds the views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView altitude;

  @NonNull
  public final AppCompatImageView downArrow;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView snowHeight;

  @NonNull
  public final AppCompatTextView unit;

  private LpMountainWeatherButtonSnowZoneBinding(@NonNull View rootView,
      @NonNull AppCompatTextView altitude, @NonNull AppCompatImageView downArrow,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView snowHeight,
      @NonNull AppCompatTextView unit) {
    this.rootView = rootView;
    this.altitude = altitude;
    this.downArrow = downArrow;
    this.name = name;
    this.snowHeight = snowHeight;
    this.unit = unit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherButtonSnowZoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views need a container to be added to and bound against, so a null parent is rejected
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, this two-argument inflate attaches the views to it; its return value is
    // not used because binding happens on parent.
    inflater.inflate(R.layout.lp_mountain_weather_button_snow_zone, parent);
    return bind(parent);
  }

  @NonNull
  public static LpMountainWeatherButtonSnowZoneBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported by name.
    int id;
    // The order here decides which id is reported when several are missing; altitude is checked
    // first.
    missingId: {
      id = R.id.altitude;
      AppCompatTextView altitude = ViewBindings.findChildViewById(rootView, id);
      if (altitude == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      AppCompatImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.snow_height;
      AppCompatTextView snowHeight = ViewBindings.findChildViewById(rootView, id);
      if (snowHeight == null) {
        break missingId;
      }

      id = R.id.unit;
      AppCompatTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new LpMountainWeatherButtonSnowZoneBinding(rootView, altitude, downArrow, name,
          snowHeight, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
