/*
 * Holds typed references to the eleven child views of the medium weather detail item layout and to
 * its LinearLayout root, so callers can fill in date, time, temperature, wind and snow altitude
 * without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or hand an already inflated view straight to bind. bind
 * looks up each child by id in a fixed order and builds the instance only when every lookup
 * succeeds. Otherwise it throws with the resource name of the first id that was not found. All
 * fields are final and set once, so an instance keeps pointing at the same views.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherDetailsMediumItemBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot with its type narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout snowAll;

  @NonNull
  public final AppCompatTextView snowAltitude;

  @NonNull
  public final AppCompatImageView snowIcon;

  @NonNull
  public final AppCompatTextView temperature;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final AppCompatTextView wind;

  @NonNull
  public final LinearLayout windAll;

  @NonNull
  public final AppCompatImageView windIcon;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private LpMountainWeatherDetailsMediumItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView date, @NonNull View divider, @NonNull LinearLayout snowAll,
      @NonNull AppCompatTextView snowAltitude, @NonNull AppCompatImageView snowIcon,
      @NonNull AppCompatTextView temperature, @NonNull AppCompatTextView time,
      @NonNull ImageView weatherIcon, @NonNull AppCompatTextView wind,
      @NonNull LinearLayout windAll, @NonNull AppCompatImageView windIcon) {
    this.rootView = rootView;
    this.date = date;
    this.divider = divider;
    this.snowAll = snowAll;
    this.snowAltitude = snowAltitude;
    this.snowIcon = snowIcon;
    this.temperature = temperature;
    this.time = time;
    this.weatherIcon = weatherIcon;
    this.wind = wind;
    this.windAll = windAll;
    this.windIcon = windIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static LpMountainWeatherDetailsMediumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout parameters, with attach set to false, so
   * the call returns the layout's own root rather than the parent. Attaching is then done by hand.
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static LpMountainWeatherDetailsMediumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_details_medium_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before looking it up, so a break leaves id naming the view that was
   * missing. Example: if the date and divider lookups succeed but snowAll is absent, id is
   * R.id.snowAll when control leaves the block.
   */
  @NonNull
  public static LpMountainWeatherDetailsMediumItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.snowAll;
      LinearLayout snowAll = ViewBindings.findChildViewById(rootView, id);
      if (snowAll == null) {
        break missingId;
      }

      id = R.id.snow_altitude;
      AppCompatTextView snowAltitude = ViewBindings.findChildViewById(rootView, id);
      if (snowAltitude == null) {
        break missingId;
      }

      id = R.id.snow_icon;
      AppCompatImageView snowIcon = ViewBindings.findChildViewById(rootView, id);
      if (snowIcon == null) {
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
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.wind;
      AppCompatTextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      id = R.id.windAll;
      LinearLayout windAll = ViewBindings.findChildViewById(rootView, id);
      if (windAll == null) {
        break missingId;
      }

      id = R.id.wind_icon;
      AppCompatImageView windIcon = ViewBindings.findChildViewById(rootView, id);
      if (windIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException instead of the missing-view error.
      return new LpMountainWeatherDetailsMediumItemBinding((LinearLayout) rootView, date, divider,
          snowAll, snowAltitude, snowIcon, temperature, time, weatherIcon, wind, windAll, windIcon);
    }
    // Only reached through a break, so id is the failed lookup. getResourceName turns it into a
    // readable name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
