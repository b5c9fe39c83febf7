/*
 * Wraps the views of the detail_activity_block_vertical_drop_and_runs layout so callers reach them
 * as typed fields. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up the nineteen child ids in a fixed order and stops at the first one it does not find.
 * Only when every lookup succeeds does bind call the private constructor, so an instance never has
 * a null public field. A missing id ends in a NullPointerException that names that id's resource.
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

import com.db.chart.view.LineChartView;

import fr.zenberel.skiplus.modules.activity.R;

public final class DetailActivityBlockVerticalDropAndRunsBinding implements ViewBinding {
  /**
   * The root is kept apart from the public fields and is reached through getRoot. Its static type
   * is ConstraintLayout because bind casts the view it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and is set once by the constructor. Callers may change what
   * a view shows, but never which view a field refers to.
   */
  @NonNull
  public final FrameLayout altitudeMaxGroup;

  @NonNull
  public final ImageView altitudeMaxIcon;

  @NonNull
  public final TextView altitudeMaxLabel;

  @NonNull
  public final TextView altitudeMaxValue;

  @NonNull
  public final FrameLayout downGroup;

  @NonNull
  public final ImageView downIcon;

  @NonNull
  public final TextView downLabel;

  @NonNull
  public final TextView downValue;

  /**
   * findChildViewById is generic, so the cast to LineChartView happens where bind assigns the
   * result. If the layout declares another class under this id, that assignment throws
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final LineChartView graph;

  @NonNull
  public final ConstraintLayout graphContainer;

  @NonNull
  public final View graphCursor;

  @NonNull
  public final TextView graphCursorTime;

  @NonNull
  public final TextView graphCursorValue;

  @NonNull
  public final HorizontalScrollView graphScrollView;

  @NonNull
  public final LinearLayout secondaryValues;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView verticalDropIcon;

  @NonNull
  public final TextView verticalDropLabel;

  @NonNull
  public final TextView verticalDropValue;

  /**
   * The constructor is private, so the only way to get an instance runs through bind's null
   * checks. The argument order must match the call in bind: many parameters share a type, and
   * swapping two of them would still compile.
   */
  private DetailActivityBlockVerticalDropAndRunsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout altitudeMaxGroup, @NonNull ImageView altitudeMaxIcon,
      @NonNull TextView altitudeMaxLabel, @NonNull TextView altitudeMaxValue,
      @NonNull FrameLayout downGroup, @NonNull ImageView downIcon, @NonNull TextView downLabel,
      @NonNull TextView downValue, @NonNull LineChartView graph,
      @NonNull ConstraintLayout graphContainer, @NonNull View graphCursor,
      @NonNull TextView graphCursorTime, @NonNull TextView graphCursorValue,
      @NonNull HorizontalScrollView graphScrollView, @NonNull LinearLayout secondaryValues,
      @NonNull TextView title, @NonNull ImageView verticalDropIcon,
      @NonNull TextView verticalDropLabel, @NonNull TextView verticalDropValue) {
    this.rootView = rootView;
    this.altitudeMaxGroup = altitudeMaxGroup;
    this.altitudeMaxIcon = altitudeMaxIcon;
    this.altitudeMaxLabel = altitudeMaxLabel;
    this.altitudeMaxValue = altitudeMaxValue;
    this.downGroup = downGroup;
    this.downIcon = downIcon;
    this.downLabel = downLabel;
    this.downValue = downValue;
    this.graph = graph;
    this.graphContainer = graphContainer;
    this.graphCursor = graphCursor;
    this.graphCursorTime = graphCursorTime;
    this.graphCursorValue = graphCursorValue;
    this.graphScrollView = graphScrollView;
    this.secondaryValues = secondaryValues;
    this.title = title;
    this.verticalDropIcon = verticalDropIcon;
    this.verticalDropLabel = verticalDropLabel;
    this.verticalDropValue = verticalDropValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityBlockVerticalDropAndRunsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build LayoutParams. The root
    // tag's layout_ attributes are therefore dropped until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityBlockVerticalDropAndRunsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attachToParent is true. The parent is used only to
    // build the root's LayoutParams. Passing true would make the inflater return the parent, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.detail_activity_block_vertical_drop_and_runs, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException before
      // any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityBlockVerticalDropAndRunsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Ids are checked in field order. If several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.altitude_max_group;
      FrameLayout altitudeMaxGroup = ViewBindings.findChildViewById(rootView, id);
      if (altitudeMaxGroup == null) {
        // The break leaves the labeled block with id still holding the failed lookup. It skips
        // every later lookup and the constructor.
        break missingId;
      }

      id = R.id.altitude_max_icon;
      ImageView altitudeMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (altitudeMaxIcon == null) {
        break missingId;
      }

      id = R.id.altitude_max_label;
      TextView altitudeMaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (altitudeMaxLabel == null) {
        break missingId;
      }

      id = R.id.altitude_max_value;
      TextView altitudeMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (altitudeMaxValue == null) {
        break missingId;
      }

      id = R.id.down_group;
      FrameLayout downGroup = ViewBindings.findChildViewById(rootView, id);
      if (downGroup == null) {
        break missingId;
      }

      id = R.id.down_icon;
      ImageView downIcon = ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id.down_label;
      TextView downLabel = ViewBindings.findChildViewById(rootView, id);
      if (downLabel == null) {
        break missingId;
      }

      id = R.id.down_value;
      TextView downValue = ViewBindings.findChildViewById(rootView, id);
      if (downValue == null) {
        break missingId;
      }

      id = R.id.graph;
      LineChartView graph = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.vertical_drop_icon;
      ImageView verticalDropIcon = ViewBindings.findChildViewById(rootView, id);
      if (verticalDropIcon == null) {
        break missingId;
      }

      id = R.id.vertical_drop_label;
      TextView verticalDropLabel = ViewBindings.findChildViewById(rootView, id);
      if (verticalDropLabel == null) {
        break missingId;
      }

      id = R.id.vertical_drop_value;
      TextView verticalDropValue = ViewBindings.findChildViewById(rootView, id);
      if (verticalDropValue == null) {
        break missingId;
      }

      // This cast requires the layout root itself to be a ConstraintLayout. Any other root class
      // throws ClassCastException, even after all nineteen children were found.
      return new DetailActivityBlockVerticalDropAndRunsBinding((ConstraintLayout) rootView,
          altitudeMaxGroup, altitudeMaxIcon, altitudeMaxLabel, altitudeMaxValue, downGroup,
          downIcon, downLabel, downValue, graph, graphContainer, graphCursor, graphCursorTime,
          graphCursorValue, graphScrollView, secondaryValues, title, verticalDropIcon,
          verticalDropLabel, verticalDropValue);
    }
    // This line is reached only through a break, so id is always the lookup that failed.
    // getResourceName returns the full package:type/entry form, so a missing graph view is
    // reported under its id/graph entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
