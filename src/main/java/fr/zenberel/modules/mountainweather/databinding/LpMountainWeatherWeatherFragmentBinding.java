/*
 * Wraps the weather fragment layout so that its root and four child views are reached through
 * typed fields, with no repeated lookups. Callers either use an inflate method, which hands the
 * new view to bind, or call bind on a view that is already inflated. bind resolves every child
 * once and fails at once if one is absent, so every public field is non-null once an instance
 * exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.mountainweather.R;

public final class LpMountainWeatherWeatherFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatTextView lastUpdate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView scrollview;

  /**
   * Private, so instances only come from bind, which has already found every view.
   */
  private LpMountainWeatherWeatherFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull AppCompatTextView lastUpdate,
      @NonNull RecyclerView recyclerView, @NonNull HorizontalScrollView scrollview) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.lastUpdate = lastUpdate;
    this.recyclerView = recyclerView;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpMountainWeatherWeatherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpMountainWeatherWeatherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches separately, so the binding wraps the layout root
    // rather than the parent in both cases.
    View root = inflater.inflate(R.layout.lp_mountain_weather_weather_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpMountainWeatherWeatherFragmentBinding bind(@NonNull View rootView) {
    // Resolves each required child in turn; the first one missing is reported by its id.
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id naming the first view
    // not found. For example, if button_container is found and last_update is absent, id still
    // holds the last_update id when the block exits.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.last_update;
      AppCompatTextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects the layout's top view to be a
      // ConstraintLayout.
      return new LpMountainWeatherWeatherFragmentBinding((ConstraintLayout) rootView,
          buttonContainer, lastUpdate, recyclerView, scrollview);
    }
    // Turns the numeric id into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
