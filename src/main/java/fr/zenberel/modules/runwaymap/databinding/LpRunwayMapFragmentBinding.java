/*
 * Binds the runway map screen layout: toolbar, map, search list, filter panel, HD and location
 * buttons, loaders and two nested bindings. Required views are looked up with a check, and the
 * first one absent makes bind throw. Views marked @Nullable are looked up without a check, so one
 * binding class serves layout variants that place the filter panel and search controls
 * differently. Callers must null-check those fields. The nested friends-button and help-view
 * bindings are built by their own bind methods during this one, so their failures surface here
 * too.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.zenberel.components.runwaymap.ui.RunwayMapView_;
import fr.zenberel.modules.runwaymap.R;

public final class LpRunwayMapFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final ImageView closeFilterButton;

  @Nullable
  public final ConstraintLayout content;

  @Nullable
  public final View filterBackground;

  @Nullable
  public final LinearLayout filterBottomSheet;

  @Nullable
  public final DrawerLayout filterDrawer;

  @Nullable
  public final CoordinatorLayout filterLayoutCoordinator;

  @NonNull
  public final LinearLayout filterList;

  @Nullable
  public final FloatingActionButton floatingOpenFilterButton;

  @Nullable
  public final FloatingActionButton floatingSearchButton;

  /**
   * Binding of the included friends_button view rather than a plain View, so its inner button is
   * reached as friendsButton.button.
   */
  @NonNull
  public final LpRunwayMapFriendsButtonBinding friendsButton;

  @NonNull
  public final ImageView hdButton;

  @NonNull
  public final FrameLayout hdButtonContainer;

  @NonNull
  public final ProgressBar hdProgress;

  @NonNull
  public final ImageView help;

  /**
   * Binding of the included help_view, created by LpRunwayMapHelpViewBinding.bind on the view
   * found under that id.
   */
  @NonNull
  public final LpRunwayMapHelpViewBinding helpView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView locationButton;

  @NonNull
  public final RunwayMapView_ map;

  @NonNull
  public final ConstraintLayout mapContainer;

  @Nullable
  public final FrameLayout navigationBar;

  @Nullable
  public final LinearLayout openFilterButton;

  @Nullable
  public final LinearLayout search;

  @Nullable
  public final LinearLayout searchButton;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final LpRunwayMapShazamButtonBinding shazamButton;

  @NonNull
  public final ConstraintLayout toolbar;

  private LpRunwayMapFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomButtons,
      @NonNull ImageView closeFilterButton, @Nullable ConstraintLayout content,
      @Nullable View filterBackground, @Nullable LinearLayout filterBottomSheet,
      @Nullable DrawerLayout filterDrawer,
      @Nullable CoordinatorLayout filterLayoutCoordinator, @NonNull LinearLayout filterList,
      @Nullable FloatingActionButton floatingOpenFilterButton,
      @Nullable FloatingActionButton floatingSearchButton,
      @NonNull LpRunwayMapFriendsButtonBinding friendsButton, @NonNull ImageView hdButton,
      @NonNull FrameLayout hdButtonContainer, @NonNull ProgressBar hdProgress,
      @NonNull ImageView help, @NonNull LpRunwayMapHelpViewBinding helpView,
      @NonNull ProgressBar loader, @NonNull ImageView locationButton, @NonNull RunwayMapView_ map,
      @NonNull ConstraintLayout mapContainer, @Nullable FrameLayout navigationBar,
      @Nullable LinearLayout openFilterButton, @Nullable LinearLayout search,
      @Nullable LinearLayout searchButton,
      @NonNull RecyclerView searchList, @NonNull LpRunwayMapShazamButtonBinding shazamButton,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.bottomButtons = bottomButtons;
    this.closeFilterButton = closeFilterButton;
    this.content = content;
    this.filterBackground = filterBackground;
    this.filterBottomSheet = filterBottomSheet;
    this.filterDrawer = filterDrawer;
    this.filterLayoutCoordinator = filterLayoutCoordinator;
    this.filterList = filterList;
    this.floatingOpenFilterButton = floatingOpenFilterButton;
    this.floatingSearchButton = floatingSearchButton;
    this.friendsButton = friendsButton;
    this.hdButton = hdButton;
    this.hdButtonContainer = hdButtonContainer;
    this.hdProgress = hdProgress;
    this.help = help;
    this.helpView = helpView;
    this.loader = loader;
    this.locationButton = locationButton;
    this.map = map;
    this.mapContainer = mapContainer;
    this.navigationBar = navigationBar;
    this.openFilterButton = openFilterButton;
    this.search = search;
    this.searchButton = searchButton;
    this.searchList = searchList;
    this.shazamButton = shazamButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView; passing
    // parent still lets the root take its LayoutParams.
    View root = inflater.inflate(R.layout.lp_runway_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up required view id, reported by name if that view is missing;
    // views present only in some layout variants are looked up without a check.
    int id;
    // Required and optional lookups are interleaved in field order. Optional lookups do not touch
    // id, so after a break id always names a required view. For example, if back and bottomButtons
    // exist but closeFilterButton does not, the message names closeFilterButton.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomButtons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.closeFilterButton;
      ImageView closeFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (closeFilterButton == null) {
        break missingId;
      }

      // These five optional lookups may each return null; that null is stored as is in the
      // matching field.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, R.id.content);

      View filterBackground = ViewBindings.findChildViewById(rootView, R.id.filterBackground);

      LinearLayout filterBottomSheet = ViewBindings.findChildViewById(rootView, R.id.filterBottomSheet);

      DrawerLayout filterDrawer = ViewBindings.findChildViewById(rootView, R.id.filterDrawer);

      CoordinatorLayout filterLayoutCoordinator = ViewBindings.findChildViewById(rootView,
          R.id.filterLayoutCoordinator);

      id = R.id.filterList;
      LinearLayout filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      FloatingActionButton floatingOpenFilterButton = ViewBindings.findChildViewById(rootView,
          R.id.floatingOpenFilterButton);

      FloatingActionButton floatingSearchButton = ViewBindings.findChildViewById(rootView,
          R.id.floatingSearchButton);

      id = R.id.friends_button;
      // Only the include's root is checked here; its inner views are checked by the nested bind
      // below.
      View friendsButton = ViewBindings.findChildViewById(rootView, id);
      if (friendsButton == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if the included layout lacks its
      // button, naming that inner id instead of friends_button.
      LpRunwayMapFriendsButtonBinding binding_friendsButton = LpRunwayMapFriendsButtonBinding.bind(friendsButton);

      id = R.id.hd_button;
      ImageView hdButton = ViewBindings.findChildViewById(rootView, id);
      if (hdButton == null) {
        break missingId;
      }

      id = R.id.hd_button_container;
      FrameLayout hdButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (hdButtonContainer == null) {
        break missingId;
      }

      id = R.id.hd_progress;
      ProgressBar hdProgress = ViewBindings.findChildViewById(rootView, id);
      if (hdProgress == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.help_view;
      // Same pattern as friends_button: the include must exist here, and its contents are
      // validated by LpRunwayMapHelpViewBinding.bind.
      View helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }
      LpRunwayMapHelpViewBinding binding_helpView = LpRunwayMapHelpViewBinding.bind(helpView);

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.location_button;
      ImageView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map;
      // The cast target is RunwayMapView_, so the view under R.id.map must be that class or a
      // subclass.
      RunwayMapView_ map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      ConstraintLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Four more optional lookups, which may be null in a layout variant without them, for
      // example one where the filter opens from a floating button.
      FrameLayout navigationBar = ViewBindings.findChildViewById(rootView, R.id.navigationBar);

      LinearLayout openFilterButton = ViewBindings.findChildViewById(rootView, R.id.openFilterButton);

      LinearLayout search = ViewBindings.findChildViewById(rootView, R.id.search);

      LinearLayout searchButton = ViewBindings.findChildViewById(rootView, R.id.searchButton);

      id = R.id.searchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.shazam_button;
      View shazamButton = ViewBindings.findChildViewById(rootView, id);
      if (shazamButton == null) {
        break missingId;
      }
      // Like the other nested binds, this one can throw for a view missing inside the included
      // shazam_button layout.
      LpRunwayMapShazamButtonBinding binding_shazamButton = LpRunwayMapShazamButtonBinding.bind(shazamButton);

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; every required value here is non-null,
      // while optional ones may be null.
      return new LpRunwayMapFragmentBinding((ConstraintLayout) rootView, back, bottomButtons,
          closeFilterButton, content, filterBackground, filterBottomSheet, filterDrawer,
          filterLayoutCoordinator, filterList,
          floatingOpenFilterButton, floatingSearchButton, binding_friendsButton, hdButton,
          hdButtonContainer, hdProgress, help, binding_helpView, loader, locationButton, map,
          mapContainer, navigationBar, openFilterButton, search, searchButton, searchList,
          binding_shazamButton, toolbar);
    }
    // id is still the last required id tried, since optional lookups never set it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
