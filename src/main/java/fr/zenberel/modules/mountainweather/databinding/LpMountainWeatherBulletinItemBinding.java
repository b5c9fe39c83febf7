/*
 * Binds the lp_mountain_weather_bulletin_item layout, a LinearLayout root holding description and
 * tvRoadInfo TextViews. Either inflate overload inflates the layout detached, adds it to the
 * parent only when asked, then hands the root to bind. bind resolves both children before it
 * builds the binding, so every public field is non-null once an instance exists.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherBulletinItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView tvRoadInfo;

  private LpMountainWeatherBulletinItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView tvRoadInfo) {
    this.rootView = rootView;
    this.description = description;
    this.tvRoadInfo = tvRoadInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherBulletinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpMountainWeatherBulletinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_bulletin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMountainWeatherBulletinItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported by name.
    int id;
    // Lookups run in field order, and a null result breaks out of the block and skips the
    // constructor; for example, a layout that lacks tvRoadInfo leaves id at R.id.tvRoadInfo, and
    // the exception names that view.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvRoadInfo;
      TextView tvRoadInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRoadInfo == null) {
        break missingId;
      }

      return new LpMountainWeatherBulletinItemBinding((LinearLayout) rootView, description,
          tvRoadInfo);
    }
    // getResourceName yields the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/description".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
