/*
 * Binds the detail-activity layout to typed fields so callers reach its views without repeated
 * lookups. Either inflate overload inflates the layout and hands the new root to bind. bind
 * resolves every required child by id in a fixed order, wraps the five block views in their own
 * nested bindings, and passes everything to the private constructor. The resulting fields are
 * final, and getRoot returns the ConstraintLayout root for the caller to show. A layout lacking
 * any required id makes bind throw rather than return a partial binding.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

/**
 * Holds one reference per required view, each assigned once in the constructor.
 */
public final class FragmentDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the badges block rather than a raw view; the block's own children are
   * reached through it.
   */
  @NonNull
  public final DetailActivityBlockBadgesBinding blockBadges;

  @NonNull
  public final DetailActivityBlockDistanceAndDurationBinding blockDistanceAndDuration;

  /**
   * Bound from the block_elevation_and_down id but typed as the vertical-drop-and-runs block
   * binding.
   */
  @NonNull
  public final DetailActivityBlockVerticalDropAndRunsBinding blockElevationAndDown;

  @NonNull
  public final DetailActivityBlockRossignolBinding blockRossignol;

  @NonNull
  public final DetailActivityBlockSkiBinding blockSki;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final CoordinatorLayout bottomSheetLayoutCoordinator;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final CardView notch;

  @NonNull
  public final ConstraintLayout notchContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Only bind calls this, and only after every argument has been found non-null.
   */
  private FragmentDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailActivityBlockBadgesBinding blockBadges,
      @NonNull DetailActivityBlockDistanceAndDurationBinding blockDistanceAndDuration,
      @NonNull DetailActivityBlockVerticalDropAndRunsBinding blockElevationAndDown,
      @NonNull DetailActivityBlockRossignolBinding blockRossignol,
      @NonNull DetailActivityBlockSkiBinding blockSki, @NonNull FrameLayout bottomSheet,
      @NonNull CoordinatorLayout bottomSheetLayoutCoordinator,
      @NonNull FrameLayout mapContainer, @NonNull CardView notch,
      @NonNull ConstraintLayout notchContainer, @NonNull ProgressBar progress,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.blockBadges = blockBadges;
    this.blockDistanceAndDuration = blockDistanceAndDuration;
    this.blockElevationAndDown = blockElevationAndDown;
    this.blockRossignol = blockRossignol;
    this.blockSki = blockSki;
    this.bottomSheet = bottomSheet;
    this.bottomSheetLayoutCoordinator = bottomSheetLayoutCoordinator;
    this.mapContainer = mapContainer;
    this.notch = notch;
    this.notchContainer = notchContainer;
    this.progress = progress;
    this.scrollView = scrollView;
  }

  /**
   * Returns the same view that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add it itself.
   */
  @NonNull
  public static FragmentDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root's layout params are generated for it;
   * attaching is done separately by addView, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in the order written; the first null result jumps past the
   * constructor call to the throw below, and views after the missing one are never looked up.
   */
  @NonNull
  public static FragmentDetailActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.block_badges;
      View blockBadges = ViewBindings.findChildViewById(rootView, id);
      if (blockBadges == null) {
        break missingId;
      }
      // Binding a nested block runs that block's own bind, which can throw for one of its missing
      // children before any later id in this method is checked.
      DetailActivityBlockBadgesBinding binding_blockBadges = DetailActivityBlockBadgesBinding.bind(blockBadges);

      id = R.id.block_distance_and_duration;
      View blockDistanceAndDuration = ViewBindings.findChildViewById(rootView, id);
      if (blockDistanceAndDuration == null) {
        break missingId;
      }
      DetailActivityBlockDistanceAndDurationBinding binding_blockDistanceAndDuration = DetailActivityBlockDistanceAndDurationBinding.bind(blockDistanceAndDuration);

      id = R.id.block_elevation_and_down;
      View blockElevationAndDown = ViewBindings.findChildViewById(rootView, id);
      if (blockElevationAndDown == null) {
        break missingId;
      }
      DetailActivityBlockVerticalDropAndRunsBinding binding_blockElevationAndDown = DetailActivityBlockVerticalDropAndRunsBinding.bind(blockElevationAndDown);

      id = R.id.block_rossignol;
      View blockRossignol = ViewBindings.findChildViewById(rootView, id);
      if (blockRossignol == null) {
        break missingId;
      }
      DetailActivityBlockRossignolBinding binding_blockRossignol = DetailActivityBlockRossignolBinding.bind(blockRossignol);

      id = R.id.block_ski;
      View blockSki = ViewBindings.findChildViewById(rootView, id);
      if (blockSki == null) {
        break missingId;
      }
      DetailActivityBlockSkiBinding binding_blockSki = DetailActivityBlockSkiBinding.bind(blockSki);

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_layout_coordinator;
      CoordinatorLayout bottomSheetLayoutCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayoutCoordinator == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.notch;
      CardView notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      id = R.id.notch_container;
      ConstraintLayout notchContainer = ViewBindings.findChildViewById(rootView, id);
      if (notchContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException even when every child id is found.
      return new FragmentDetailActivityBinding((ConstraintLayout) rootView, binding_blockBadges,
          binding_blockDistanceAndDuration, binding_blockElevationAndDown, binding_blockRossignol,
          binding_blockSki, bottomSheet, bottomSheetLayoutCoordinator, mapContainer, notch,
          notchContainer, progress, scrollView);
    }
    // id still holds the last id tried, which is the missing one; for example, if block_badges is
    // found but block_distance_and_duration is not, the message ends with the full resource name
    // of block_distance_and_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
