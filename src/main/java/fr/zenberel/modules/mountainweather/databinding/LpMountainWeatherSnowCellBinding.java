/*
 * Binds a snow information cell layout whose root LinearLayout also serves as the avalanche risk
 * container. The cell holds an avalanche icon, a main icon, and title, subtitle, value and unit
 * texts. The inflate overloads inflate the layout and call bind. bind resolves the child views in
 * a fixed order and throws a NullPointerException with the missing id's resource name if any is
 * absent. avalancheRiskAll and getRoot always refer to the same view object, so changing one's
 * visibility or layout affects the whole cell.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherSnowCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView avalancheIcon;

  /**
   * Not a separate child: bind sets it to the root view itself.
   */
  @NonNull
  public final LinearLayout avalancheRiskAll;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView unit;

  @NonNull
  public final AppCompatTextView value;

  private LpMountainWeatherSnowCellBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avalancheIcon, @NonNull LinearLayout avalancheRiskAll,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView unit,
      @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.avalancheIcon = avalancheIcon;
    this.avalancheRiskAll = avalancheRiskAll;
    this.icon = icon;
    this.subTitle = subTitle;
    this.title = title;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherSnowCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach stays false in the inflater call so that the cell root, not the parent, reaches bind. A
   * true attachToParent needs a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static LpMountainWeatherSnowCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_snow_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMountainWeatherSnowCellBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Five children are looked up by id. avalancheRiskAll is taken from the root by a cast rather
    // than a lookup, so it can never be the cause of the missing-view error.
    missingId: {
      id = R.id.avalancheIcon;
      AppCompatImageView avalancheIcon = ViewBindings.findChildViewById(rootView, id);
      if (avalancheIcon == null) {
        break missingId;
      }

      // A root of any other type throws a ClassCastException here, after the avalanche icon has
      // already been found.
      LinearLayout avalancheRiskAll = (LinearLayout) rootView;

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      AppCompatTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new LpMountainWeatherSnowCellBinding((LinearLayout) rootView, avalancheIcon,
          avalancheRiskAll, icon, subTitle, title, unit, value);
    }
    // id is the last one assigned before the break, which is always a looked-up child and never
    // the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
