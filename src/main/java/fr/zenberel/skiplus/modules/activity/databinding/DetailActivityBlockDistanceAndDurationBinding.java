/*
 * Gives typed access to the views of the detail_activity_block_distance_and_duration layout:
 * groups of icon, label and value for distance, duration and maximum speed, plus a BarChartView
 * inside a HorizontalScrollView with a cursor view and two cursor text fields. An instance comes
 * from the inflate overloads, which inflate the layout and hand its root to bind, or from bind
 * called on a view already inflated from it. bind resolves all nineteen children in a fixed order
 * and throws on the first one it cannot find, so a binding built here always has every field set.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.db.chart.view.BarChartView;

import fr.zenberel.skiplus.modules.activity.R;

public final class DetailActivityBlockDistanceAndDurationBinding implements ViewBinding {
  /**
   * Layout root, exposed only through getRoot; its ConstraintLayout type is enforced by the cast
   * in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final FrameLayout durationGroup;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView durationValue;

  /**
   * Chart view from the com.db.chart library. Like every field, it receives the generic return of
   * the lookup, so a view of another class under this ID makes bind throw ClassCastException.
   */
  @NonNull
  public final BarChartView graph;

  @NonNull
  public final ConstraintLayout graphContainer;

  /**
   * Declared as a plain View, so the layout may use any view class for the cursor.
   */
  @NonNull
  public final View graphCursor;

  @NonNull
  public final TextView graphCursorTime;

  @NonNull
  public final TextView graphCursorValue;

  /**
   * The chart's scroll container, held separately from graph so callers can read or set the scroll
   * position independently of the chart.
   */
  @NonNull
  public final HorizontalScrollView graphScrollView;

  @NonNull
  public final FrameLayout maxSpeedGroup;

  @NonNull
  public final ImageView maxSpeedIcon;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final TextView maxSpeedValue;

  @NonNull
  public final LinearLayout secondaryValues;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, and only after each argument has been found, so no null reaches
   * these fields.
   */
  private DetailActivityBlockDistanceAndDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView distanceIcon, @NonNull TextView distanceLabel,
      @NonNull TextView distanceValue, @NonNull FrameLayout durationGroup,
      @NonNull ImageView durationIcon, @NonNull TextView durationLabel,
      @NonNull TextView durationValue, @NonNull BarChartView graph,
      @NonNull ConstraintLayout graphContainer, @NonNull View graphCursor,
      @NonNull TextView graphCursorTime, @NonNull TextView graphCursorValue,
      @NonNull HorizontalScrollView graphScrollView, @NonNull FrameLayout maxSpeedGroup,
      @NonNull ImageView maxSpeedIcon, @NonNull TextView maxSpeedLabel,
      @NonNull TextView maxSpeedValue, @NonNull LinearLayout secondaryValues,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.distanceIcon = distanceIcon;
    this.distanceLabel = distanceLabel;
    this.distanceValue = distanceValue;
    this.durationGroup = durationGroup;
    this.durationIcon = durationIcon;
    this.durationLabel = durationLabel;
    this.durationValue = durationValue;
    this.graph = graph;
    this.graphContainer = graphContainer;
    this.graphCursor = graphCursor;
    this.graphCursorTime = graphCursorTime;
    this.graphCursorValue = graphCursorValue;
    this.graphScrollView = graphScrollView;
    this.maxSpeedGroup = maxSpeedGroup;
    this.maxSpeedIcon = maxSpeedIcon;
    this.maxSpeedLabel = maxSpeedLabel;
    this.maxSpeedValue = maxSpeedValue;
    this.secondaryValues = secondaryValues;
    this.title = title;
  }

  /**
   * Returns the inflated root, which is what the caller adds to its screen or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is detached and gets no layout params from a container.
   */
  @NonNull
  public static DetailActivityBlockDistanceAndDurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityBlockDistanceAndDurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the parent to the inflater only for layout params, so this call returns the layout
    // root and not the parent; attaching is left to the step below.
    View root = inflater.inflate(R.layout.detail_activity_block_distance_and_duration, parent, false);
    // When true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be the root of this layout and a ConstraintLayout; otherwise a lookup
   * fails or the final cast throws.
   */
  @NonNull
  public static DetailActivityBlockDistanceAndDurationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so breaking out leaves id pointing at the
    // first missing view. For example, if the three distance views exist but duration_group does
    // not, id ends as R.id.duration_group and the fifteen later lookups are skipped.
    missingId: {
      id = R.id.distance_icon;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.duration_group;
      FrameLayout durationGroup = ViewBindings.findChildViewById(rootView, id);
      if (durationGroup == null) {
        break missingId;
      }

      id = R.id.duration_icon;
      ImageView durationIcon = ViewBindings.findChildViewById(rootView, id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.graph;
      BarChartView graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.graph_container;
      ConstraintLayout graphContainer = ViewBindings.findChildViewById(rootView, id);
      if (graphContainer == null) {
        break missingId;
      }

      id = R.id.graph_cursor;
      View graphCursor = ViewBindings.findChildViewById(rootView, id);
      if (graphCursor == null) {
        break missingId;
      }

      id = R.id.graph_cursor_time;
      TextView graphCursorTime = ViewBindings.findChildViewById(rootView, id);
      if (graphCursorTime == null) {
        break missingId;
      }

      id = R.id.graph_cursor_value;
      TextView graphCursorValue = ViewBindings.findChildViewById(rootView, id);
      if (graphCursorValue == null) {
        break missingId;
      }

      id = R.id.graph_scroll_view;
      HorizontalScrollView graphScrollView = ViewBindings.findChildViewById(rootView, id);
      if (graphScrollView == null) {
        break missingId;
      }

      id = R.id.max_speed_group;
      FrameLayout maxSpeedGroup = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedGroup == null) {
        break missingId;
      }

      id = R.id.max_speed_icon;
      ImageView maxSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedIcon == null) {
        break missingId;
      }

      id = R.id.max_speed_label;
      TextView maxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.max_speed_value;
      TextView maxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedValue == null) {
        break missingId;
      }

      id = R.id.secondary_values;
      LinearLayout secondaryValues = ViewBindings.findChildViewById(rootView, id);
      if (secondaryValues == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned a view.
      return new DetailActivityBlockDistanceAndDurationBinding((ConstraintLayout) rootView,
          distanceIcon, distanceLabel, distanceValue, durationGroup, durationIcon, durationLabel,
          durationValue, graph, graphContainer, graphCursor, graphCursorTime, graphCursorValue,
          graphScrollView, maxSpeedGroup, maxSpeedIcon, maxSpeedLabel, maxSpeedValue,
          secondaryValues, title);
    }
    // Converts the failing ID to its full resource name, so the message names the absent view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
