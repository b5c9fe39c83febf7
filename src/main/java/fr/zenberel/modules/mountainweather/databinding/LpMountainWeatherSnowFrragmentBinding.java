/*
 * Binds the snow screen layout, which has a LinearLayout root. It exposes top and bottom row
 * containers, a button container, a horizontal bar view, a last-update text and a
 * HorizontalScrollView. The inflate overloads inflate the layout under its resource name and hand
 * the root to bind. bind looks up the six children in a fixed order and either returns an
 * immutable binding holding all of them or throws a NullPointerException naming the first missing
 * id. The binding only stores references and does no work on the views.
 */
package fr.zenberel.modules.mountainweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherSnowFrragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final View horizontalBar;

  @NonNull
  public final AppCompatTextView lastUpdate;

  @NonNull
  public final HorizontalScrollView scrollview;

  @NonNull
  public final LinearLayout topRow;

  private LpMountainWeatherSnowFrragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomRow, @NonNull LinearLayout buttonContainer,
      @NonNull View horizontalBar, @NonNull AppCompatTextView lastUpdate,
      @NonNull HorizontalScrollView scrollview, @NonNull LinearLayout topRow) {
    this.rootView = rootView;
    this.bottomRow = bottomRow;
    this.buttonContainer = buttonContainer;
    this.horizontalBar = horizontalBar;
    this.lastUpdate = lastUpdate;
    this.scrollview = scrollview;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherSnowFrragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so bind gets this layout's root, which it casts to
   * LinearLayout. If attachToParent is true, parent must be non-null for the addView call that
   * follows.
   */
  @NonNull
  public static LpMountainWeatherSnowFrragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_mountain_weather_snow_frragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMountainWeatherSnowFrragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // The lookup order is bottomRow, button_container, horizontalBar, last_update, scrollview,
    // topRow. For example, a layout missing both scrollview and topRow reports scrollview.
    missingId: {
      id = R.id.bottomRow;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.horizontalBar;
      View horizontalBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBar == null) {
        break missingId;
      }

      id = R.id.last_update;
      AppCompatTextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.topRow;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other type throws a
      // ClassCastException.
      return new LpMountainWeatherSnowFrragmentBinding((LinearLayout) rootView, bottomRow,
          buttonContainer, horizontalBar, lastUpdate, scrollview, topRow);
    }
    // Reached only through a break, with id naming the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
