/*
 * Binds the lp_mountain_weather_button_zone layout, which places altitude, name and temperature
 * texts and down-arrow and icon images directly into a parent the caller supplies. inflate adds
 * the views into that parent and binds the parent itself, so getRoot returns the caller's
 * container, not a new view. bind resolves the five children one by one and builds the binding
 * only when it finds all of them.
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

public final class LpMountainWeatherButtonZoneBinding implements ViewBinding {
  /**
   * Held as a plain View, since any container, or any view that already holds these children, may
   * be bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView altitude;

  @NonNull
  public final AppCompatImageView downArrow;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView temperature;

  private LpMountainWeatherButtonZoneBinding(@NonNull View rootView,
      @NonNull AppCompatTextView altitude, @NonNull AppCompatImageView downArrow,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView temperature) {
    this.rootView = rootView;
    this.altitude = altitude;
    this.downArrow = downArrow;
    this.icon = icon;
    this.name = name;
    this.temperature = temperature;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherButtonZoneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws before inflating, because binding needs a container that will own the added views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.lp_mountain_weather_button_zone, parent);
    // With a parent given, inflate returns that same parent, so binding parent works on the view
    // that now holds the inflated children.
    return bind(parent);
  }

  @NonNull
  public static LpMountainWeatherButtonZoneBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported by name.
    int id;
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

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.temperature;
      AppCompatTextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      return new LpMountainWeatherButtonZoneBinding(rootView, altitude, downArrow, icon, name,
          temperature);
    }
    // If icon is absent while altitude and down_arrow exist, id still holds R.id.icon here, and
    // the message names the icon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
