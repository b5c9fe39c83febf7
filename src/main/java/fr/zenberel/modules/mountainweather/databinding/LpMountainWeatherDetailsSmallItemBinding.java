/*
 * Gives typed access to the small weather detail item layout, whose root is a ConstraintLayout. It
 * wraps the eleven child views, which include temperature, felt temperature, snow altitude and
 * wind speed texts and the LinearLayout groups that contain them. Both inflate overloads inflate
 * the same layout and pass the result to bind. bind resolves the children one by one in a fixed
 * order and returns a fully populated, immutable instance. If any child is absent, it instead
 * throws a NullPointerException carrying that child's resource name, so no caller ever sees a
 * binding with a null field.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherDetailsSmallItemBinding implements ViewBinding {
  /**
   * The layout's top ConstraintLayout; the only view not found by id, since bind receives it
   * directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView feltTemperature;

  @NonNull
  public final LinearLayout feltTemperatureGroup;

  @NonNull
  public final AppCompatTextView snowAltitude;

  @NonNull
  public final LinearLayout snowAltitudeGroup;

  @NonNull
  public final AppCompatTextView temperature;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatImageView weatherIcon;

  @NonNull
  public final LinearLayout windGroup;

  @NonNull
  public final AppCompatImageView windIcon;

  @NonNull
  public final AppCompatTextView windSpeed;

  /**
   * Private; bind is the only caller and has already checked every argument for null.
   */
  private LpMountainWeatherDetailsSmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull AppCompatTextView feltTemperature,
      @NonNull LinearLayout feltTemperatureGroup, @NonNull AppCompatTextView snowAltitude,
      @NonNull LinearLayout snowAltitudeGroup, @NonNull AppCompatTextView temperature,
      @NonNull AppCompatTextView time, @NonNull AppCompatImageView weatherIcon,
      @NonNull LinearLayout windGroup, @NonNull AppCompatImageView windIcon,
      @NonNull AppCompatTextView windSpeed) {
    this.rootView = rootView;
    this.divider = divider;
    this.feltTemperature = feltTemperature;
    this.feltTemperatureGroup = feltTemperatureGroup;
    this.snowAltitude = snowAltitude;
    this.snowAltitudeGroup = snowAltitudeGroup;
    this.temperature = temperature;
    this.time = time;
    this.weatherIcon = weatherIcon;
    this.windGroup = windGroup;
    this.windIcon = windIcon;
    this.windSpeed = windSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root keeps only the
   * layout parameters its own attributes provide.
   */
  @NonNull
  public static LpMountainWeatherDetailsSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is left false in the inflater call, so the returned view is this layout's root and not
   * the parent; that matters because bind casts it to ConstraintLayout. The caller must supply a
   * non-null parent whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static LpMountainWeatherDetailsSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_details_small_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are resolved in the order below, and id is updated before each lookup. The first
   * lookup that returns null breaks out of the labeled block with id still set to that child's id.
   * For example, a layout that lacks wind_group stops there, and the remaining lookups are never
   * made.
   */
  @NonNull
  public static LpMountainWeatherDetailsSmallItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.felt_temperature;
      AppCompatTextView feltTemperature = ViewBindings.findChildViewById(rootView, id);
      if (feltTemperature == null) {
        break missingId;
      }

      id = R.id.felt_temperature_group;
      LinearLayout feltTemperatureGroup = ViewBindings.findChildViewById(rootView, id);
      if (feltTemperatureGroup == null) {
        break missingId;
      }

      id = R.id.snow_altitude;
      AppCompatTextView snowAltitude = ViewBindings.findChildViewById(rootView, id);
      if (snowAltitude == null) {
        break missingId;
      }

      id = R.id.snow_altitude_group;
      LinearLayout snowAltitudeGroup = ViewBindings.findChildViewById(rootView, id);
      if (snowAltitudeGroup == null) {
        break missingId;
      }

      id = R.id.temperature;
      AppCompatTextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      AppCompatImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.wind_group;
      LinearLayout windGroup = ViewBindings.findChildViewById(rootView, id);
      if (windGroup == null) {
        break missingId;
      }

      id = R.id.wind_icon;
      AppCompatImageView windIcon = ViewBindings.findChildViewById(rootView, id);
      if (windIcon == null) {
        break missingId;
      }

      id = R.id.wind_speed;
      AppCompatTextView windSpeed = ViewBindings.findChildViewById(rootView, id);
      if (windSpeed == null) {
        break missingId;
      }

      // Cast to ConstraintLayout relies on the layout's root being of that type; otherwise this
      // line throws a ClassCastException.
      return new LpMountainWeatherDetailsSmallItemBinding((ConstraintLayout) rootView, divider,
          feltTemperature, feltTemperatureGroup, snowAltitude, snowAltitudeGroup, temperature, time,
          weatherIcon, windGroup, windIcon, windSpeed);
    }
    // Any break lands here, and id is the id of the missing child, turned into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
