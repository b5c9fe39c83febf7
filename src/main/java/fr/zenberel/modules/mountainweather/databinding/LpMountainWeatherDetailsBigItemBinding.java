/*
 * Binds the lp_mountain_weather_details_big_item layout. It has a FrameLayout root holding a top
 * row, a date-and-time text, a divider, two felt-temperature groups (top and down) with their
 * texts, and texts for temperature, snow altitude, UV and wind, plus weather and wind icons. Both
 * inflate overloads inflate the layout detached, add it to the parent only when asked, and pass
 * the root to bind. bind looks up all thirteen children in a fixed order and returns a binding
 * only when every one exists, so callers can use any field without null checks.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherDetailsBigItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView dateTime;

  /**
   * Typed as View rather than a widget class, so the layout may use any view for the divider, and
   * bind only checks that it is present.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView feltTemperatureDown;

  /**
   * Both felt-temperature groups are required; bind fails if either container is missing from the
   * layout, even when the matching text views are present.
   */
  @NonNull
  public final LinearLayout feltTemperatureGroupDown;

  @NonNull
  public final LinearLayout feltTemperatureGroupTop;

  @NonNull
  public final AppCompatTextView feltTemperatureTop;

  @NonNull
  public final AppCompatTextView snowAltitude;

  @NonNull
  public final AppCompatTextView temperature;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final AppCompatTextView uv;

  @NonNull
  public final AppCompatImageView weatherIcon;

  @NonNull
  public final AppCompatTextView wind;

  @NonNull
  public final AppCompatImageView windIcon;

  private LpMountainWeatherDetailsBigItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView dateTime, @NonNull View divider,
      @NonNull AppCompatTextView feltTemperatureDown,
      @NonNull LinearLayout feltTemperatureGroupDown,
      @NonNull LinearLayout feltTemperatureGroupTop,
      @NonNull AppCompatTextView feltTemperatureTop, @NonNull AppCompatTextView snowAltitude,
      @NonNull AppCompatTextView temperature, @NonNull LinearLayout topRow,
      @NonNull AppCompatTextView uv, @NonNull AppCompatImageView weatherIcon,
      @NonNull AppCompatTextView wind, @NonNull AppCompatImageView windIcon) {
    this.rootView = rootView;
    this.dateTime = dateTime;
    this.divider = divider;
    this.feltTemperatureDown = feltTemperatureDown;
    this.feltTemperatureGroupDown = feltTemperatureGroupDown;
    this.feltTemperatureGroupTop = feltTemperatureGroupTop;
    this.feltTemperatureTop = feltTemperatureTop;
    this.snowAltitude = snowAltitude;
    this.temperature = temperature;
    this.topRow = topRow;
    this.uv = uv;
    this.weatherIcon = weatherIcon;
    this.wind = wind;
    this.windIcon = windIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherDetailsBigItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpMountainWeatherDetailsBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while passing parent still lets it
    // build layout params for the root; attaching happens next, by hand.
    View root = inflater.inflate(R.layout.lp_mountain_weather_details_big_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call fails with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMountainWeatherDetailsBigItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported by name.
    int id;
    // Thirteen lookups follow, each storing its id before searching so that a break reports
    // exactly that view; for example, if only wind_icon is absent, the first twelve succeed, id
    // holds R.id.wind_icon, and the exception names it.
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

      id = R.id.felt_temperature_down;
      AppCompatTextView feltTemperatureDown = ViewBindings.findChildViewById(rootView, id);
      if (feltTemperatureDown == null) {
        break missingId;
      }

      id = R.id.felt_temperature_group_down;
      LinearLayout feltTemperatureGroupDown = ViewBindings.findChildViewById(rootView, id);
      if (feltTemperatureGroupDown == null) {
        break missingId;
      }

      id = R.id.felt_temperature_group_top;
      LinearLayout feltTemperatureGroupTop = ViewBindings.findChildViewById(rootView, id);
      if (feltTemperatureGroupTop == null) {
        break missingId;
      }

      id = R.id.felt_temperature_top;
      AppCompatTextView feltTemperatureTop = ViewBindings.findChildViewById(rootView, id);
      if (feltTemperatureTop == null) {
        break missingId;
      }

      id = R.id.snow_altitude;
      AppCompatTextView snowAltitude = ViewBindings.findChildViewById(rootView, id);
      if (snowAltitude == null) {
        break missingId;
      }

      id = R.id.temperature;
      AppCompatTextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.top_row;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.uv;
      AppCompatTextView uv = ViewBindings.findChildViewById(rootView, id);
      if (uv == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      AppCompatImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.wind;
      AppCompatTextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      id = R.id.wind_icon;
      AppCompatImageView windIcon = ViewBindings.findChildViewById(rootView, id);
      if (windIcon == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a different root that has all thirteen children would
      // throw ClassCastException here.
      return new LpMountainWeatherDetailsBigItemBinding((FrameLayout) rootView, dateTime, divider,
          feltTemperatureDown, feltTemperatureGroupDown, feltTemperatureGroupTop,
          feltTemperatureTop, snowAltitude, temperature, topRow, uv, weatherIcon, wind, windIcon);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
