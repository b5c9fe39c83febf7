/*
 * Shows a zoomable ski-area map with one marker view per runway icon, plus search, category and
 * way filters, a detail block for the tapped marker, an HD map download button and the user's GPS
 * position. afterViews wires the views once mapData is set. When the map reaches its DATA state,
 * onStateChange builds the ItemBlock and asks TileMarkerManager for the runways. Each answer then
 * flows through loadWayIntoMarker, setFilterWays, createMarkerHolders and updateMarkersVisibility,
 * and refreshState updates the buttons and re-applies any pending selection. While the screen is
 * resumed, a main-thread handler re-fetches the runways every 60 seconds, and a fused location
 * callback keeps the user marker in step with fixes accurate to 100 metres or better.
 */
package fr.zenberel.modules.runwaymap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.collect.Iterables;

import fr.zenberel.components.runwaymap.core.model.Lift;
import fr.zenberel.components.runwaymap.core.model.Link;
import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.components.runwaymap.core.model.Slope;
import fr.zenberel.components.runwaymap.core.model.SlopeMap;
import fr.zenberel.components.runwaymap.core.model.Way;
import fr.zenberel.components.runwaymap.core.model.WayMaintenance;
import fr.zenberel.components.runwaymap.core.model.WayRepresentation;
import fr.zenberel.components.runwaymap.core.model.WayState;
import fr.zenberel.components.runwaymap.core.model.WayType;
import fr.zenberel.components.runwaymap.ui.RunwayMapView;
import fr.zenberel.components.runwaymap.ui.TileView;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.KioskConfigurationManager;
import fr.zenberel.modules.common.download.DownloadManager;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.Network;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.EnumUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.ResourceUtil;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.core.TileMarkerManager;
import fr.zenberel.modules.runwaymap.core.model.Category;
import fr.zenberel.modules.runwaymap.core.model.MarkerHolder;
import fr.zenberel.modules.runwaymap.core.model.Runways;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.modules.runwaymap.core.model.TileMarker.MapType;
import fr.zenberel.modules.runwaymap.core.model.ZoomArea;
import fr.zenberel.modules.runwaymap.ui.adapter.SearchAdapter;
import fr.zenberel.modules.runwaymap.ui.filter.FilterViewDelegate;
import fr.zenberel.modules.runwaymap.ui.help.HelpDelegate;
import fr.zenberel.modules.skiplus.core.model.FriendsMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Acts as the runways cache callback, the map state listener, the search click listener, the
 * detail block close callback, the HD download listener and the filter listener, so each of those
 * collaborators reports its events back into this one object and its shared fields.
 */
public class RunwayMapFragment extends AbstractModuleFragment implements ApiCache.Callback<Runways>,
    UIStateDelegate.OnStateChangeListener,
    ArrayListRecyclerAdapter.OnClickListener<RunwayMapFragment.ItemSearch>,
    ItemBlock.OnClose,
    DownloadManager.DownloadListener,
    FilterViewDelegate.OnFilterChangeListener {

  /**
   * Bundle key under which wayId is written in onSaveInstanceState and read back in
   * onActivityCreated.
   */
  private static final String SELECTED_WAY = "SELECTED_WAY";
  /**
   * Largest accepted accuracy radius, in metres as returned by Location.getAccuracy: a fix at 80 m
   * is kept and shown, while a fix at 150 m clears lastUserLocation and hides the user marker.
   */
  private static final int NEEDED_ACCURACY = 100;

  ConstraintLayout mapContainer;

  /**
   * Null-checked in initSearch, so a layout may leave it out and rely on floatingSearchButton
   * instead.
   */
  View searchButton;

  FloatingActionButton floatingSearchButton;

  /**
   * Optional like the search buttons; initFilter only sets its listener when it is present.
   */
  View openFilterButton;

  FloatingActionButton floatingOpenFilterButton;

  View friendsButton;

  View toolbar;

  View back;

  View help;

  View loader;

  View hd_button_container;

  View hd_button;

  View hd_progress;

  View location_button;

  View itemBlock;

  View shazamButton;

  View bottomButtons;

  View helpView;

  RunwayMapView map;

  View searchBlock;

  View searchCancel;

  View navigationBar;

  View searchClear;

  RecyclerView searchList;

  EditText searchText;

  /**
   * When present, initFilter runs its drawer branch last, so the drawer listeners replace any
   * bottom sheet listeners on the open and close buttons.
   */
  DrawerLayout filterDrawer;

  ViewGroup filterList;

  /**
   * The bottom sheet setup in initFilter only runs when both this view and filterLayoutCoordinator
   * exist.
   */
  View filterBottomSheet;

  View filterBackground;

  CoordinatorLayout filterLayoutCoordinator;

  View closeFilterButton;

  /**
   * Created on the first initFilter call and reused afterwards; setFilterWays requires it to exist
   * before runways arrive.
   */
  private FilterViewDelegate filterViewDelegate;
  /**
   * Only assigned when the layout has the filter bottom sheet; the click lambdas that use it are
   * only installed in that case.
   */
  private BottomSheetBehavior<View> filterBottomSheetBehavior;

  // Object used when interacting with the user location
  private FusedLocationProviderClient fusedLocationClient;
  /**
   * Built once in initUserLocationTracking and passed again to every requestLocationUpdates call.
   */
  private LocationRequest locationRequest;

  private HelpDelegate helpDelegate;

  /**
   * afterViews does nothing while this is null, so it must be assigned before the views are set
   * up.
   */
  protected MapData mapData;

  /**
   * The marker must be display on top and shown differently.
   * It's the selected marker.
   */
  protected long wayId;

  /**
   * You can add it after initialization to have it zoom with specific infoneigeId
   */
  protected String infoneigeId;

  /**
   * Show the HD map download button
   */
  protected boolean showHDButton = true;

  /**
   * Show the user location button
   */
  protected boolean showLocationButton = true;

  /**
   * Show the back button
   */
  protected boolean showBackButton = true;

  /**
   * Hide the top bar when the module is displayed in full screen
   */
  protected boolean fullScreen = true;

  /**
   * Fetches the runways; its source id is set again before each retrieval in onStateChange.
   */
  private final TileMarkerManager tileMarkerManager = new TileMarkerManager();
  /**
   * Stays null until the first answer with categories; onDataRetrieved uses that null to detect
   * the first answer and center on the zoom area.
   */
  private Runways runways;

  /**
   * One holder per marker of every category, rebuilt by createMarkerHolders on each answer; hidden
   * markers keep their holder, so search and selection can still find them.
   */
  private final List<MarkerHolder> allHolders = new ArrayList<>();
  private SearchAdapter searchAdapter;
  /**
   * Holder currently drawn with the selection stroke. createHolders swaps in the fresh holder with
   * the same id after a rebuild, and centerOnArea and resizeFix do nothing while it is set.
   */
  private MarkerHolder selectedMarker;

  /**
   * Filled by loadWayIntoMarker only with ways referenced by SCHEDULE or TAMPING markers, each id
   * added at most once, and also read to check whether a tamped slope is open.
   */
  private final ArrayList<Way> ways = new ArrayList<>(); // All way in the map
  /**
   * Starts empty, so until onFilterChange supplies a list, updateMarkersVisibility hides every
   * SCHEDULE and TAMPING marker.
   */
  private List<Way> filteredWays = new ArrayList<>();

  /**
   * Starts empty, so every marker stays hidden until onFilterChange supplies the checked
   * categories.
   */
  private List<Category> filteredCategories = new ArrayList<>();

  /**
   * Sole timer for the refresh loop; clearing all its callbacks before posting keeps at most one
   * refresh pending.
   */
  private final Handler refreshHandler = new Handler(Looper.getMainLooper());

  /**
   * True when the zoom is above the runways' slope zoom level. The zoom listener compares against
   * it so that visibility is only recomputed when that threshold is crossed.
   */
  private boolean hideSlope = false;
  /**
   * Set by startUserLocationTracking and cleared by stopUserLocationTracking, so location updates
   * are never requested twice or removed when none were requested.
   */
  private boolean isTrackingInProgress = false;

  /**
   * Last fix used for the user marker; null makes updateUserMarker hide the marker.
   */
  private Location lastUserLocation = null;

  /**
   * Created in onStateChange each time the map reaches its DATA state, with the slope map current
   * at that moment.
   */
  private ItemBlock itemBlockDelegate;

  /**
   * Fires when location providers change; tracking follows the GPS state, passing false so a
   * restart does not jump the map to the last known location.
   */
  private final BroadcastReceiver providerChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (isGpsEnabled()) {
        startUserLocationTracking(false);
      } else {
        stopUserLocationTracking();
      }
    }
  };

  /**
   * Receives fixes on the main looper given in requestLocationUpdates. Each fix decides the
   * marker: at 30 m accuracy it is stored and the location button stops blinking; at 250 m the
   * stored location is cleared and the blinking restarts.
   */
  private final LocationCallback locationCallback = new LocationCallback() {
    @Override
    public void onLocationResult(final LocationResult locationResult) {
      if (locationResult != null) {
        final Location location = locationResult.getLastLocation();
        if (location != null) {
          Logger.debug(
              "Location update: " + location.getLatitude() + "," + location.getLongitude() + " acc="
                  + location.getAccuracy());
          if (location.getAccuracy() <= NEEDED_ACCURACY) {
            // We check if the location is precise enough
            lastUserLocation = location;
            setLocationButtonAnimation(false);
          } else {
            lastUserLocation = null;
            setLocationButtonAnimation(true);
          }
          // Refresh the marker, hidden when the location is not precise enough
          updateUserMarker(false, false);
        }
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflateViewWithTheme(inflater, container, R.layout.lp_runway_map_fragment);
  }

  @Override
  protected void setupTopBarConfig(Context context) {
    super.setupTopBarConfig(context);
    // only visible in non fullscreen
    topBarConfig.setVisible(!fullScreen);
  }

  /**
   * Needs mapData; without it no listener is installed. initFilter runs before map.init so that
   * filterViewDelegate already exists when runways arrive and setFilterWays uses it.
   */
  void afterViews() {
    if (mapData == null) {
      return;
    }
    tileMarkerManager.setSourceId(sourceId);

    initUserLocationTracking();

    helpDelegate = new HelpDelegate(helpView);

    help.setOnClickListener(v -> helpDelegate.show());

    initFilter();

    map.init(mapData, this);
    // A tap on empty map closes the detail block and drops the selection stroke.
    map.getTileView().setBackgroundClickListener(v -> {
      if (itemBlockDelegate != null) {
        itemBlockDelegate.hide();
      }
      clearSelectedMarker();
    });
    if (getParentFragment() != null) {
      // Hide Button if embedded in another module
      showBackButton = false;
    }
    back.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
    back.setOnClickListener(v -> {
      if (getActivity() != null) {
        getActivity().onBackPressed();
      }
    });
    initSearch();
    // Recomputes visibility only when crossing the slope threshold. For example, with a slope
    // level of 3 and hideSlope false, moving to zoom 4 recomputes and sets hideSlope to true,
    // while a later move from 4 to 5 does not recompute. Way labels are drawn at or below the way
    // name zoom level.
    map.setZoomListener(zoom -> {
      if (runways != null && ((hideSlope && zoom <= runways.getZoomLevelSlope())
          || (!hideSlope && zoom > runways.getZoomLevelSlope()))) {
        updateMarkersVisibility();
      }
      if (runways != null && map != null && map.getTileView() != null) {
        if (zoom <= runways.getWayNameZoomLevel()) {
          map.getTileView().setDrawWayLabel(true);
        } else {
          map.getTileView().setDrawWayLabel(false);
        }
      }
    });

    refreshState();
  }

  /**
   * Set up the search bar and its result list.
   */
  private void initSearch() {
    if (searchButton != null) {
      searchButton.setOnClickListener(v -> showSearch());
    }
    if(floatingSearchButton != null) {
      floatingSearchButton.setOnClickListener(v -> showSearch());
    }
    searchClear.setOnClickListener(v -> {
      searchText.setText("");
    });
    searchCancel.setOnClickListener(v -> {
      hideSearch();
    });
    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String search = charSequence.toString();
        // Fewer than three characters empties the list: "bl" clears it, while "blu" runs search
        // and bolds the typed text in the results.
        if (search.length() >= 3) {
          searchAdapter.setBoldText(search);
          searchAdapter.replaceAll(search(search));
        } else {
          searchAdapter.clear();
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }

    });
    // The search key only hides the keyboard and consumes the action; other editor actions fall
    // through to the default handling.
    searchText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        UiUtils.hideKeyboard(searchText);
        return true;
      }
      return false;
    });
    // Assigned after the watcher is attached; the watcher only reads it on later text changes.
    this.searchAdapter = new SearchAdapter(mapData);
    this.searchAdapter.setOnClickListener(this);
    searchList.setAdapter(searchAdapter);
    UiUtils.addGrayDivider(searchList);
  }

  /**
   * Does nothing in layouts without a toolbar. It also closes the detail block so that it does not
   * sit under the result list.
   */
  private void showSearch() {
    if (toolbar != null) {
      toolbar.setVisibility(View.GONE);
      searchBlock.setVisibility(View.VISIBLE);
      searchList.setVisibility(View.VISIBLE);
      searchText.requestFocus();
      UiUtils.showKeyboard(searchText);
      itemBlockDelegate.hide();
    }
  }

  private void hideSearch() {
    toolbar.setVisibility(View.VISIBLE);
    searchBlock.setVisibility(View.GONE);
    searchList.setVisibility(View.GONE);
    // Clearing the text also triggers the watcher, which empties the adapter as the next line
    // does.
    searchText.setText("");
    searchAdapter.clear();
    UiUtils.hideKeyboard(searchText);
  }

  /**
   * Restarts the refresh loop. Tracking restarts here only when the map already shows data;
   * otherwise the DATA state change in onStateChange starts it.
   */
  @Override
  public void onResume() {
    super.onResume();
    scheduleRefresh();
    if (fusedLocationClient != null && map != null
        && map.getState() == UIStateDelegate.UIState.DATA) {
      startUserLocationTracking(false);
    }
    // The receiver is registered here and unregistered in onPause, so the two must stay paired.
    requireActivity().registerReceiver(providerChangeReceiver,
        new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
  }

  /**
   * Any state change first resets scale and centering through resizeFix. Only the DATA state shows
   * the loader, which refreshState hides later, builds the detail block and starts fetching
   * runways and tracking.
   */
  @Override
  public void onStateChange(UIStateDelegate.UIState state) {
    if (isActivityFinished()) {
      return;
    }
    resizeFix();
    if (state == UIStateDelegate.UIState.DATA) {
      loader.setVisibility(View.VISIBLE);

      if (this.map.getSlopeMap() != null) {
        // The slope map's single drawWays flag is passed for both parameters.
        map.getTileView()
            .setDrawWays(this.map.getSlopeMap().isDrawWays(), this.map.getSlopeMap().isDrawWays());
      }
      this.itemBlockDelegate = new ItemBlock(this, map.getSlopeMap(), itemBlock, this);
      tileMarkerManager.setSourceId(sourceId);
      // The answer comes back to onDataRetrieved or onDataNotRetrieved.
      tileMarkerManager.retrieveRunways(CacheStrategy.ASYNC_IF_NEEDED, this);
      // true also applies the last known location at once and centers on it when it falls on the
      // map.
      startUserLocationTracking(true);
    }
  }

  @Override
  public void onDataRetrieved(Runways o, DateTime dateTime, boolean fromCache, Exception e) {
    // A result without categories, or one that comes once the screen's views are gone, is
    // dropped: the previous runways stay in place and nothing below runs, including the next
    // scheduled refresh.
    if (o.getCategories() == null || map == null) {
      return;
    }
    // Recorded before the field is overwritten, since the next line makes it non-null.
    boolean firstRunways = this.runways == null;
    this.runways = o;
    // Order matters here: ways must be loaded and attached to markers before the filter receives
    // them and before holders read marker data, and visibility needs the rebuilt holders.
    loadWayIntoMarker();
    setFilterWays();
    createMarkerHolders();
    updateMarkersVisibility();
    refreshState();
    setupShazamButton();
    setupMyFriendsButton();
    scheduleRefresh();
    if (firstRunways) {
      // The zoom area comes with the first runways, after the map's DATA state.
      centerOnArea();
    }
  }

  /**
   * The previous runways stay displayed. The loop is re-armed so that the fetch is retried in 60
   * s, and refreshState hides the loader.
   */
  @Override
  public void onDataNotRetrieved(Exception e) {
    if (isActivityFinished() || map == null) {
      return;
    }
    scheduleRefresh();
    refreshState();
  }

  /**
   * Rebuilds ways from the SCHEDULE and TAMPING markers and copies each marker's args onto its
   * way. A way first looked up in ways makes a SCHEDULE marker and a TAMPING marker with the same
   * id share one Way object.
   */
  private void loadWayIntoMarker() {
    if (runways == null || map == null || map.getSlopeMap() == null) {
      return;
    }
    Logger.info("Load way into marker");
    ways.clear();
    if (runways.getCategories() != null) {
      for (Category category : runways.getCategories()) {
        if (category.getSkiIcons() != null) {
          for (TileMarker marker : category.getSkiIcons()) {
            if (marker.getMapType() == MapType.SCHEDULE
                || marker.getMapType() == MapType.TAMPING) {
              // Each lookup scans the whole ways list.
              Way way =
                  Iterables.find(ways, x -> x != null && x.getId() == marker.getId(), null);
              if (way == null) {
                // We do not have way so we need to search it in the current map data
                WayRepresentation wayRepresentation =
                    map.getSlopeMap().getWayRepresentation(marker.getId());
                // A marker id that has no representation in the slope map gets no way, and its
                // marker data is left unchanged.
                if (wayRepresentation != null) {
                  way = wayRepresentation.getWay(mapData.getId());
                  if (way != null) {
                    ways.add(way);
                  }
                }
              }
              if (way != null) {
                Map<?, ?> args = marker.getArgs();
                // A missing or unknown state key becomes WayState.UNDEF.
                WayState status = EnumUtils.fromKey(WayState.values(), (String) args.get("state"),
                    WayState.UNDEF);
                way.setState(status);
                way.setHours((String) args.get("hours"));
                way.setMessage((String) args.get("message"));
                if (way instanceof Lift) {
                  Lift lift = (Lift) way;
                  lift.setWait((String) args.get("wait"));
                  lift.setWaitingMax((String) args.get("waitingMax"));
                }
                // Boolean.parseBoolean yields true only for "true" in any letter case, so a
                // missing or other value sets NO_ENTRETIEN.
                if (marker.getMapType() == MapType.TAMPING && way instanceof Slope) {
                  boolean groomed = Boolean.parseBoolean((String) args.get("groomed"));
                  ((Slope) way).setMaintenanceId(
                      groomed ? WayMaintenance.GROOMED : WayMaintenance.NO_ENTRETIEN);
                }
                // The marker now carries the shared Way, which createHolders and
                // updateMarkersVisibility read for status and shape.
                marker.setData(way);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Decides each holder's visibility in order: category checked, refreshed way status and slope
   * zoom hiding, presence in filteredWays, open slope for TAMPING markers, then one marker per id.
   * Finally it refreshes the user marker and redraws.
   */
  private void updateMarkersVisibility() {
    if (map == null || runways == null) {
      return;
    }
    // For example, with zoom 5 and a slope level of 4 slopes become hideable; at zoom 4 they do
    // not.
    hideSlope = map.getZoom() > runways.getZoomLevelSlope();
    List<MarkerHolder> shown = new ArrayList<>();
    for (MarkerHolder holder : allHolders) {
      TileMarker marker = holder.marker;
      boolean visible = true;
      // If the related category is not checked, we do not display the marker
      if (!filteredCategories.contains(holder.category)) {
        visible = false;
      } else {
        // Update the representation of the ways
        if (marker.getMapType() == MapType.SCHEDULE
            && marker.getData() instanceof Way) {
          boolean square;
          Way way = (Way) marker.getData();
          if (way instanceof Slope) {
            holder.view.setSlopeStatus((Slope) way);
            square = false;
          } else if (way instanceof Lift) {
            holder.view.setLiftStatus((Lift) way);
            square = true;
          } else {
            // Any way that is neither a Slope nor a Lift is handled as a Link.
            holder.view.setLinkStatus((Link) way);
            square = true;
          }
          holder.square = square;
          // Rebuilds the border so that the stroke follows wayId, which may have changed since the
          // view was created.
          holder.view.setBackground(
              getBackgroundBorder(getContext(), wayId == holder.marker.getId(),
                  holder.square, holder.category.getBgColor()));
          if (wayId == holder.marker.getId()) {
            map.getTileView().putOnTop(holder.view);
          }
          // hideOnZoom is only true for slopes whose category also holds lifts or links, so slopes
          // in slope-only categories stay visible at any zoom.
          if (way instanceof Slope && holder.hideOnZoom && hideSlope) {
            visible = false;
          }
        }
      }
      // For way type only
      if (visible && (marker.getMapType() == MapType.SCHEDULE
          || marker.getMapType() == MapType.TAMPING)) {
        // We have a filter and this way is not wanted
        if (!Iterables.any(filteredWays, x -> x != null && x.getId() == marker.getId())) {
          visible = false;
        }
      }
      // For tamping way, only display if the corresponding slope is open
      if (visible && marker.getMapType() == MapType.TAMPING) {
        // A TAMPING marker whose id matches no Slope in ways is left visible.
        Slope slope = (Slope) Iterables.find(ways,
            x -> x instanceof Slope && x.getId() == marker.getId(), null);
        if (slope != null && !WayState.isOpen(slope.getState())) {
          visible = false;
        }
      }
      // Check if another marker with the same id is already shown
      if (visible) {
        // Resolves markers that share an id. If the SCHEDULE marker comes second, it is hidden; if
        // it was already shown, it is hidden and replaced. For ids with one SCHEDULE and one
        // TAMPING marker, the TAMPING one wins either way, while two non-SCHEDULE markers both
        // stay.
        MarkerHolder other = Iterables.find(shown,
            x -> x != null && x.marker.getId() == holder.marker.getId(), null);
        if (other != null) {
          if (holder.marker.getMapType() == MapType.SCHEDULE) {
            visible = false;
          } else if (other.marker.getMapType() == MapType.SCHEDULE) {
            other.view.setVisibility(View.GONE);
            shown.remove(other);
          }
        }
      }
      if (visible) {
        holder.view.setVisibility(View.VISIBLE);
        shown.add(holder);
      } else {
        holder.view.setVisibility(View.GONE);
      }
    }
    updateUserMarker(false, false);
    map.getTileView().invalidate();
  }

  /**
   * Draw the filtered ways opaque.
   *
   * @param filteredWays Ways to draw
   */
  private void drawFilteredWays(List<Way> filteredWays) {
    if (map == null || map.getSlopeMap() == null
        || !this.map.getSlopeMap().isDrawWays()) {
      return;
    }
    map.getTileView().setDrawWays(true, true);
    map.getTileView().setOpaqueWays(
        filteredWays.stream().map(Way::getId).collect(Collectors.toSet()));
  }

  private void scheduleRefresh() {
    // This is a one-shot refresh 60 s later, on the main thread; every data callback calls this
    // again, which keeps a 60 s polling loop while the screen is resumed. Once it is left (onPause),
    // an answer still on its way arms nothing: onResume starts the loop again.
    refreshHandler.removeCallbacksAndMessages(null);
    if (!isResumed()) {
      return;
    }
    refreshHandler.postDelayed(() -> {
      Logger.debug("Refresh");
      tileMarkerManager.retrieveRunways(CacheStrategy.ASYNC_IF_NEEDED, RunwayMapFragment.this);
    }, 60000);
  }

  /**
   * Stopping tracking also clears the last location and hides the user marker, so a resumed screen
   * waits for a fresh fix.
   */
  @Override
  public void onPause() {
    super.onPause();
    refreshHandler.removeCallbacksAndMessages(null);
    stopUserLocationTracking();
    requireActivity().unregisterReceiver(providerChangeReceiver);
  }

  protected void removeAllMarkers() {
    if (map != null) {
      map.removeAllMarkers();
    }
  }

  /**
   * A marker is only placed when both positions are above zero, so a marker at (0, 0.3) is never
   * added. A view that already has a parent is detached first and errors from that are ignored;
   * the selected one goes on top and a tap selects it.
   */
  protected void addMarkerView(final View view, final Category cat, final TileMarker marker,
      TileView.MarkerType type) {
    if (isActivityFinished()) {
      return;
    }
    if (isAdded()) {
      float x = marker.getPosX();
      float y = marker.getPosY();
      if (!(x <= 0) && !(y <= 0)) {
        try {
          if (view.getParent() != null) {
            map.removeMarker(view);
          }
        } catch (Exception e) {
          // Nothing
        }
        map.addMarker(view, x, y, type);
        if (wayId == marker.getId()) {
          map.getTileView().putOnTop(view);
        }
        view.setOnClickListener(v -> onMarkerSelected(cat, marker));
      }
    }
  }

  /**
   * Re-sorting undoes the putOnTop of the selected view, and the stroke goes back to white. wayId
   * 0 is what refreshState reads as no selection. Any error leaves the selection as it was.
   */
  public void clearSelectedMarker() {
    if (map == null || selectedMarker == null) {
      return;
    }
    try {
      map.getTileView().sortMarkers();
      selectedMarker.view.setBackground(
          getBackgroundBorder(getContext(), false, selectedMarker.square,
              selectedMarker.category.getBgColor()));
      selectedMarker = null;
      wayId = 0;
    } catch (Throwable e) {
      // Nothing
    }
  }

  /**
   * Selects the first marker with that id across all categories; nothing happens before runways
   * are loaded.
   */
  private void selectWay(long wayId) {
    if (runways == null || runways.getCategories() == null) {
      return;
    }
    for (Category category : runways.getCategories()) {
      if (category.getSkiIcons() != null) {
        for (TileMarker marker : category.getSkiIcons()) {
          if (marker.getId() == wayId) {
            onMarkerSelected(category, marker);
            return;
          }
        }
      }
    }
  }

  /**
   * In SDK mode with a listener, the listener's return value decides the popup: true shows it and
   * false skips it. The holder with the same marker and category ids is then stroked, raised, and
   * centered 200 ms later.
   */
  private void onMarkerSelected(Category cat, TileMarker marker) {
    if (map == null) {
      return;
    }
    itemBlockDelegate.hide();
    this.wayId = marker.getId();

    // Retrieve way information
    if (listener != null && ClientConfig.getInstance().isSDKMode()) {
      String wayPrlId = null;
      // Only SCHEDULE markers look up an infoneige id; other types report null.
      if (marker.getMapType() == MapType.SCHEDULE) {
        SlopeMap slopeMap = map.getSlopeMap();
        if (slopeMap != null) {
          WayRepresentation wayRepresentation = slopeMap.getWayRepresentation(marker.getId());
          if (wayRepresentation != null) {
            wayPrlId = wayRepresentation.getInfoneigeId();
          }
        }
      }
      boolean ignoreShowPopup =
          listener != null && !listener.onMapPointClick(this.wayId, wayPrlId, marker.getMapType(),
              marker.getData());
      if (!ignoreShowPopup) {
        showPopup(cat, marker);
      }
    } else {
      showPopup(cat, marker);
    }

    for (MarkerHolder holder : allHolders) {
      if (holder.marker.getId() == marker.getId() && holder.category.getId() == cat.getId()) {
        // Update background of selected marker
        this.selectedMarker = holder;
        holder.view.setBackground(
            getBackgroundBorder(getContext(), true, holder.square, cat.getBgColor()));
        map.getTileView().putOnTop(holder.view);
        // map is read again inside the delayed task because the views may be gone after 200 ms.
        map.postDelayed(() -> {
          if (map != null) {
            map.slideToAndCenter(holder.marker.getPosX(), holder.marker.getPosY());
          }
        }, 200);
        break;
      }
    }
  }

  /**
   * Update view content or create new view on map (Useful on schedule change and image update).
   */
  private void createMarkerHolders() {
    allHolders.clear();
    removeAllMarkers();
    if (runways != null && runways.getCategories() != null) {
      for (Category category : runways.getCategories()) {
        createHolders(category);
      }
    }
  }

  /**
   * Recreate holders for all markers of a category.
   */
  private void createHolders(Category cat) {
    if (getContext() == null) {
      return;
    }
    final boolean hasLiftSlope = checkCategoryContainsSlopAndLift(cat);
    if (cat.getSkiIcons() != null) {
      for (TileMarker marker : cat.getSkiIcons()) {
        MarkerHolder holder = null;
        TileView.MarkerType type = TileView.MarkerType.OTHER;
        if (marker.getMapType() == MapType.SCHEDULE) {
          if (marker.getData() instanceof Lift || marker.getData() instanceof Link) {
            holder = new MarkerHolder(cat, marker,
                createMarkerView(marker, cat.getBgColor(), cat.getCarouselUrl(), true), true,
                false);
            type = TileView.MarkerType.LIFT;
          } else if (marker.getData() instanceof Slope) {
            // Slopes can be hidden on zoom when the category also contains other ways
            holder = new MarkerHolder(cat, marker,
                createMarkerView(marker, cat.getBgColor(), cat.getCarouselUrl(), false), false,
                hasLiftSlope);
            type = TileView.MarkerType.SLOPE;
          }
        } else {
          holder = new MarkerHolder(cat, marker,
              createMarkerView(marker, cat.getBgColor(), cat.getCarouselUrl(), false), false, false);
        }
        if (holder != null) {
          addMarkerView(holder.view, cat, holder.marker, type);
          // Set the new holder on the selected marker if updated
          if (selectedMarker != null && selectedMarker.marker.getId() == holder.marker.getId()) {
            selectedMarker = holder;
          }
          // Add all markers, and show/change their visibility later
          allHolders.add(holder);
        }
      }
      // Sort the created markers
      if (map != null) {
        // Markers are re-sorted after each category is added.
        map.getTileView().sortMarkers();
      }
    }
  }

  /**
   * Returns null once the activity is gone or finishing. The view is inflated against the
   * fragment's root for layout parameters but not attached; addMarkerView places it.
   */
  private WayStateView createMarkerView(TileMarker marker, int bgColor, String imageUrl,
      boolean square) {
    if (getActivity() == null || getActivity().isFinishing()){
      return null;
    }
    WayStateView item = (WayStateView) LayoutInflater.from(getContext())
        .inflate(R.layout.lp_runway_map_map_item, (ViewGroup) getView(), false);
    if (marker.getMapType() == MapType.SCHEDULE) {
      if (marker.getData() instanceof Way) {
        Way way = (Way) marker.getData();
        if (way instanceof Slope) {
          item.setSlopeStatus((Slope) way);
        } else if (way instanceof Lift) {
          item.setLiftStatus((Lift) way);
        } else {
          item.setLinkStatus((Link) way);
        }
      }
    } else {
      item.setBackgroundImage(imageUrl);
    }
    item.setBackground(
        getBackgroundBorder(item.getContext(), marker.getId() == wayId, square, bgColor));
    return item;
  }

  /**
   * Square markers get a rectangle and the others an oval, filled with the category colour. The
   * stroke uses the theme's primary colour when selected and white otherwise, with a width from
   * the dimension resource.
   */
  public Drawable getBackgroundBorder(Context context, boolean selected, boolean square,
      int bgColor) {
    int primaryColor = ResourceUtil.getColor(context, R.attr.zenberel_color_primary);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(square ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
    gradientDrawable.setColor(bgColor);
    gradientDrawable.setStroke(
        context.getResources().getDimensionPixelSize(R.dimen.lp_runway_map_circle_stroke_width),
        selected ? primaryColor : Color.WHITE);
    return gradientDrawable;
  }

  @Override
  public void onClose() {
    clearSelectedMarker();
  }

  /**
   * Hands the categories and the loaded ways to the filter delegate, whose choices come back
   * through onFilterChange.
   */
  void setFilterWays() {
    if (runways == null || map == null || map.getSlopeMap() == null) {
      return;
    }
    filterViewDelegate.setupFilter(filterList, runways.getCategories(), ways,
        map.getSlopeMap().isDrawWays());
  }

  /**
   * The delegate's lists become the visibility filters, and the opaque ways are redrawn before
   * visibility is recomputed.
   */
  @Override
  public void onFilterChange(List<Way> filteredWays, List<Category> filteredCategories) {
    this.filteredWays = filteredWays;
    this.filteredCategories = filteredCategories;
    drawFilteredWays(filteredWays);
    updateMarkersVisibility();
  }

  void refreshState() {
    // map is null once the screen's views are gone (e.g. an HD download ending after the user left)
    if (isActivityFinished() || map == null) {
      return;
    }
    // The HD button shows only when both this fragment and the map allow it. A download in
    // progress disables its click in downloadProgressPercent, and downloadEnded or downloadFailed
    // restore it here.
    if (showHDButton && this.map.showHdButton()) {
      hd_button_container.setVisibility(View.VISIBLE);
      hd_button.setVisibility(View.VISIBLE);
      hd_progress.setVisibility(View.GONE);
      hd_button.setOnClickListener(v -> downloadHdMap());
    } else {
      hd_button_container.setVisibility(View.GONE);
      hd_button.setVisibility(View.GONE);
      hd_progress.setVisibility(View.GONE);
    }
    // Visible when the app is not in kiosk mode or the kiosk configuration allows location, and
    // the slope map has location data, and the button is enabled.
    this.location_button.setVisibility(
        (!ClientConfig.getInstance().isKiosk() || KioskConfigurationManager.getInstance()
            .getConfiguration()
            .hasLocation()) && this.map != null && this.map.getSlopeMap() != null
            && this.map.getSlopeMap().hasLocation() && this.showLocationButton
            ? View.VISIBLE : View.GONE);
    this.help.setVisibility(
        runways != null && runways.getCategories() != null && !runways.getCategories().isEmpty()
            ? View.VISIBLE : View.GONE);
    if (this.map != null && this.map.getState() == UIStateDelegate.UIState.DATA
        && runways != null && !CollectionUtils.isEmpty(runways.getCategories())) {
      bottomButtons.setVisibility(View.VISIBLE);
    } else {
      bottomButtons.setVisibility(View.GONE);
    }
    // Re-applies a pending selection after each refresh: a restored wayId wins over infoneigeId.
    // Both do nothing until runways or the slope map are available, and selectPRL keeps the id for
    // a later call.
    if (wayId > 0) {
      selectWay(wayId);
    } else if (infoneigeId != null) {
      selectPRL(infoneigeId);
    }
    loader.setVisibility(View.GONE);
  }

  private void downloadHdMap() {
    if (this.map != null) {
      this.map.downloadHd(this);
    }
  }

  /**
   * The zoom area is scaled by the image size: with posX 0.25, width 0.5 and an image 4000 px
   * wide, the rectangle runs from 1000 to 3000 px. It is skipped while a marker is selected or
   * before the image size is known.
   */
  void centerOnArea() {
    if (selectedMarker != null || map == null) {
      return;
    }
    if (runways != null && runways.getZoomArea() != null && map != null) {
      ZoomArea area = runways.getZoomArea();
      int sWidth = map.getTileView().getSWidth();
      int sHeight = map.getTileView().getSHeight();
      if (sWidth > 0 && sHeight > 0) {
        map.getTileView()
            .center(new RectF(area.getPosX() * sWidth, area.getPosY() * sHeight,
                (area.getPosX() + area.getWidth()) * sWidth,
                (area.getPosY() + area.getHeight()) * sHeight), 1);
      }
    }
  }

  /**
   * Resets scale and centering and recomputes visibility, but leaves the view alone while a marker
   * is selected.
   */
  void resizeFix() {
    if (map != null && selectedMarker == null) {
      map.getTileView().getImage().resetScaleAndCenter();
      centerOnArea();
      updateMarkersVisibility();
    }
  }

  private void setupShazamButton() {
    if (isActivityFinished()) {
      return;
    }
    // The button only becomes visible when the runways carry a non-empty URL; the click reads
    // runways again, so it uses the latest URL.
    if (runways != null && !StringUtils.isEmpty(runways.getVailShazamUrl())) {
      shazamButton.setVisibility(View.VISIBLE);
      shazamButton.setOnClickListener(v -> {
        Network model = new Network("", runways.getVailShazamUrl(), false);
        redirectDataModel(model);
      });
    }
  }

  private void setupMyFriendsButton() {
    if (isActivityFinished()) {
      return;
    }
    // Shown when the runways ask for it; the click opens the friends map for the same mapData.
    if (runways != null && runways.isMyFriendsRedirection()) {
      friendsButton.setVisibility(View.VISIBLE);
      friendsButton.setOnClickListener(v -> {
        FriendsMap model = new FriendsMap(mapData);
        Config.showUi(requireContext(),
            Config.getInstance().getDataModelUi(requireContext(), model, null));
      });
    }
  }

  /**
   * CLASSIC markers open an article block. Other types open the way block when their data is a
   * Way, with a flag telling whether the runways carry the shazam URL.
   */
  private void showPopup(Category category, TileMarker marker) {
    if (map == null) {
      return;
    }
    map.slideToAndCenter(marker.getPosX(), marker.getPosY());
    if (marker.getMapType() == MapType.CLASSIC) {
      itemBlockDelegate.displayArticle(category, marker);
    } else {
      if (marker.getData() instanceof Way) {
        itemBlockDelegate.displayPlr((Way) marker.getData(),
            runways != null && !StringUtils.isEmpty(runways.getVailShazamUrl()));
      }
    }
  }

  /**
   * Adds at most one result: the first SCHEDULE holder whose id equals the representation's uuid.
   * Hidden markers are found too, because allHolders keeps every holder.
   */
  private void addSlope(ArrayList<ItemSearch> items, WayRepresentation rep) {
    if (runways == null || runways.getCategories() == null) {
      return;
    }
    for (MarkerHolder holder : allHolders) {
      if (holder.marker.getMapType() == MapType.SCHEDULE && holder.marker.getId() == rep.getUuid()) {
        items.add(new ItemSearch(holder.marker, holder.category, rep));
        return;
      }
    }
  }

  /**
   * Results matching the name come first, then those matching only the sector.
   *
   * @param search text
   */
  private ArrayList<ItemSearch> search(String search) {
    ArrayList<ItemSearch> items = new ArrayList<>();
    // Data not loaded, so no search
    String searchLower = search.toLowerCase();
    if (runways != null && runways.getCategories() != null) {
      ArrayList<ItemSearch> m1 = new ArrayList<>();
      ArrayList<ItemSearch> m2 = new ArrayList<>();
      SlopeMap slopeMap = map.getSlopeMap();
      if (slopeMap != null && slopeMap.getWayRepresentations() != null) {
        for (WayRepresentation rep : slopeMap.getWayRepresentations()) {
          if (StringUtils.contains(rep.getName(), searchLower)) {
            addSlope(m1, rep);
          } else if (StringUtils.contains(rep.getSector(), searchLower)) {
            addSlope(m2, rep);
          }
        }
      }
      for (Category category : runways.getCategories()) {
        if (category.getSkiIcons() != null) {
          for (TileMarker marker : category.getSkiIcons()) {
            if (marker.getMapType() == MapType.CLASSIC) {
              BaseItem item = marker.getData();
              if (item != null && item.stringSearch(searchLower)) {
                m1.add(new ItemSearch(marker, category, marker.getData()));
              }
            }
          }
        }
      }
      Collections.sort(m1);
      Collections.sort(m2);
      items.addAll(m1);
      items.addAll(m2);
    }
    return items;
  }

  /**
   * The search is closed before selecting so that the detail block opened by the selection is not
   * hidden behind the results.
   */
  @Override
  public void onItemClick(int position, ItemSearch item) {
    hideSearch();
    onMarkerSelected(item.category, item.item);
  }

  /**
   * Sets up the bottom sheet when the layout has one: it starts hidden, skips the collapsed state,
   * cannot be dragged in landscape and takes half the coordinator's height in portrait. The drawer
   * setup follows and replaces the button listeners when a drawer exists.
   */
  private void initFilter() {
    if (filterViewDelegate == null) {
      filterViewDelegate = new FilterViewDelegate(requireContext(), this);
    }
    if (filterBottomSheet != null && filterLayoutCoordinator != null) {
      // Initialization layout
      filterBottomSheetBehavior = BottomSheetBehavior.from(filterBottomSheet);
      filterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
      filterBottomSheetBehavior.setFitToContents(true);
      filterBottomSheetBehavior.setSkipCollapsed(true);
      if (this.getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_LANDSCAPE) {
        // No dragging in landscape mode
        filterBottomSheetBehavior.setDraggable(false);
      }

      // Manage the display of the background on opening/closing detection of the filter layout
      filterBottomSheetBehavior.addBottomSheetCallback(
          new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
              if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                filterBackground.setVisibility(View.GONE);
              }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
              filterBackground.setVisibility(View.VISIBLE);
              // slideOffset runs from -1 when hidden to 0 at the collapsed position, so the alpha
              // goes from 0 to 1 as the sheet rises.
              filterBackground.setAlpha(slideOffset + 1);
            }
          });

      // Init button and event click on the background to close the filter layout
      if (openFilterButton != null) {
        openFilterButton.setOnClickListener(v -> filterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
      }
      if (floatingOpenFilterButton != null) {
        floatingOpenFilterButton.setOnClickListener(v -> filterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
      }
      closeFilterButton.setOnClickListener(
          v -> filterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
      if (this.getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_PORTRAIT) {
        // Define the maximum height of the bottomSheetLayout
        filterLayoutCoordinator.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                if (filterLayoutCoordinator == null) {
                  return;
                }
                // The listener removes itself, so the height is set once: a 1600 px coordinator
                // gives an 800 px sheet.
                filterLayoutCoordinator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = filterBottomSheet.getLayoutParams();
                params.height = (int) (filterLayoutCoordinator.getHeight() * 0.5f);
                filterBottomSheet.setLayoutParams(params);
              }
            });
      }

      this.filterBackground.setOnClickListener(
          v -> filterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
    }
    if (filterDrawer != null) {
      if (openFilterButton != null) {
        openFilterButton.setOnClickListener(v -> filterDrawer.openDrawer(Gravity.START));
      }
      if (floatingOpenFilterButton != null) {
        floatingOpenFilterButton.setOnClickListener(v -> filterDrawer.openDrawer(Gravity.START));
      }
      closeFilterButton.setOnClickListener(v -> filterDrawer.closeDrawers());
    }
  }

  /**
   * Shows the progress view and removes the click on the HD button so that a second download
   * cannot be started.
   */
  @Override
  public void downloadProgressPercent(int progress) {
    hd_button_container.setVisibility(View.VISIBLE);
    hd_button.setVisibility(View.VISIBLE);
    hd_progress.setVisibility(View.VISIBLE);
    hd_button.setOnClickListener(null);
  }

  @Override
  public void downloadFailed() {
    refreshState();
  }

  @Override
  public void downloadEnded() {
    refreshState();
  }

  /**
   * In SDK mode onMarkerSelected reports taps to this listener and lets its return value decide
   * the popup.
   */
  public void setOnMapPointClickListener(MapPointClickListener listener) {
    this.listener = listener;
  }

  private MapPointClickListener listener;

  public interface MapPointClickListener {

    /**
     * Called after a click on a way point.
     *
     * @param wayId
     * @param prlId will be send only for a SCHEDULE type
     * @return true if the popup is display
     */
    boolean onMapPointClick(long wayId, String prlId, MapType mapType, BaseItem data);
  }

  /**
   * 0 is stored when nothing is selected, which refreshState treats as no selection.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong(SELECTED_WAY, wayId);
  }

  /**
   * A restored id is selected by refreshState once runways are loaded.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      wayId = savedInstanceState.getLong(SELECTED_WAY, wayId);
    }
  }

  /**
   * Select the way matching the given infoneige id, or keep the id to select it later.
   *
   * @param infoneigeIdx
   */
  public void selectPRL(String infoneigeIdx) {
    if (map != null) {
      SlopeMap slopeMap = map.getSlopeMap();
      if (slopeMap != null) {
        WayRepresentation wayrep = slopeMap.getWayRepresentation(infoneigeIdx);
        if (wayrep != null) {
          infoneigeId = null;
          selectWay(wayrep.getUuid());
          return;
        }
      }
    }
    infoneigeId = infoneigeIdx;
  }

  /**
   * @return true if the category contains at least one slope and one way of another
   * type (Lift or Link)
   */
  private boolean checkCategoryContainsSlopAndLift(Category cat) {
    if (cat.getSkiIcons() != null) {
      int nbSlope = 0;
      int nbLift = 0;
      for (TileMarker marker : cat.getSkiIcons()) {
        if (marker.getMapType() == MapType.SCHEDULE) {
          if (marker.getData() instanceof Way) {
            Way way = (Way) marker.getData();
            if (way instanceof Slope) {
              nbSlope++;
            } else {
              nbLift++;
            }
            if (nbSlope > 0 && nbLift > 0) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Starts tracking with the last known location once permission is granted; a refusal changes
   * nothing.
   */
  @Override
  protected void onRequestLocationPermissionResult(boolean grant) {
    if (grant) {
      // Activated the location tracking if the permission is granted
      startUserLocationTracking(true);
    }
  }

  /**
   * Init the fused location client and check the location settings.
   */
  private void initUserLocationTracking() {
    location_button.setOnClickListener(v -> forceLocationUpdate());

    fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

    locationRequest = LocationRequest.create();
    locationRequest.setInterval(10000);
    locationRequest.setFastestInterval(5000);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    LocationSettingsRequest.Builder builder =
        new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

    SettingsClient client = LocationServices.getSettingsClient(requireContext());
    Task<LocationSettingsResponse> taskCheckLocationPermission =
        client.checkLocationSettings(builder.build());

    // Location settings satisfied
    taskCheckLocationPermission.addOnSuccessListener(locationSettingsResponse -> {
      Logger.info("Location settings change");
    });

    // Location settings not satisfied
    taskCheckLocationPermission.addOnFailureListener(e -> {
      Logger.warn("Location settings", e);
    });
  }

  /**
   * Start the user location tracking if the GPS is activated and if the permission ACCESS_FINE_LOCATION is accepted by the user.
   *
   * @param getUserLocation also use the last known location right away
   */
  private void startUserLocationTracking(boolean getUserLocation) {
    Logger.debug("startUserLocationTracking");
    if (!isTrackingInProgress && checkLocationPermission() && isGpsEnabled()) {
      isTrackingInProgress = true;
      setLocationButtonAnimation(true);
      if (getUserLocation) {
        Task<Location> location = fusedLocationClient.getLastLocation();
        location.addOnSuccessListener(lastLocation -> {
          if (lastLocation == null) {
            return;
          }
          Logger.debug("First location: " + lastLocation.getLatitude() + ","
              + lastLocation.getLongitude() + " acc="
              + lastLocation.getAccuracy());
          lastUserLocation = lastLocation;
          updateUserMarker(true, false);
        });
      }
      // Get an observable on the user location
      fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
          Looper.getMainLooper());
    }
  }

  /**
   * Stop the user tracking when the precise user location is not needed.
   */
  private void stopUserLocationTracking() {
    Logger.debug("stopUserLocationTracking");
    if (isTrackingInProgress) {
      isTrackingInProgress = false;
      fusedLocationClient.removeLocationUpdates(locationCallback);
      setLocationButtonAnimation(false);
      lastUserLocation = null;
      updateUserMarker(false, false);
    }
  }

  /**
   * An animation is only loaded when none is attached, so repeated true calls do not restart the
   * blinking.
   */
  protected void setLocationButtonAnimation(boolean state) {
    if (state) {
      if (location_button.getAnimation() == null) {
        Animation animation = AnimationUtils.loadAnimation(requireContext(),
            fr.zenberel.modules.common.R.anim.lp_common_infinite_fade_off_on);
        location_button.setAnimation(animation);
      }
    } else {
      location_button.clearAnimation();
    }
  }

  /**
   * Returns false without a context; only the GPS provider is checked, not network location.
   */
  private boolean isGpsEnabled() {
    if (getContext() == null) {
      return false;
    }
    final LocationManager manager =
        (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  /**
   * Update the user location position.
   * This :
   * <ul>
   *   <li>Show/hide the user location marker on the map depending of its position</li>
   *   <li>Auto zoom on the current user location if it is in the perimeter</li>
   * </ul>
   * @param autoZoomOnMarker enable to zoom on the user location
   * @param showAlertMessage display the alert message when the user is outside the map
   */
  protected void updateUserMarker(boolean autoZoomOnMarker, boolean showAlertMessage) {
    if (this.map == null || this.map.getSlopeMap() == null) {
      return;
    }
    if (lastUserLocation == null) {
      // No user location we hide the user marker
      this.map.hideUserMarker();
      return;
    }

    PointF imagePoint = this.map.getCoordinatesOnImage(lastUserLocation.getLatitude(),
        lastUserLocation.getLongitude());
    if (imagePoint != null) {
      // User location is in the perimeter
      this.map.displayUserMarker(imagePoint.x, imagePoint.y);
      if (autoZoomOnMarker) {
        this.map.slideToAndCenter(imagePoint.x, imagePoint.y);
      }
    } else {
      if (showAlertMessage) {
        Toast.makeText(requireContext(), getString(R.string.lp_runway_user_too_far),
            Toast.LENGTH_SHORT).show();
      }
      this.map.hideUserMarker();
    }
  }

  /**
   * Used to request the GPS and zoom on it. Called when the user press on the location button.
   */
  private void forceLocationUpdate() {
    if (checkLocationPermission()) {
      if (isGpsEnabled()) {
        updateUserMarker(true, true);
      } else {
        Toast.makeText(requireContext(),
            getString(R.string.lp_runway_no_available_gps_data), Toast.LENGTH_SHORT).show();
      }
    } else {
      requestLocationPermission();
    }
  }

  /**
   * Search result holding the marker to select, its category, and the matched object: a
   * WayRepresentation or the marker's BaseItem.
   */
  public static class ItemSearch implements Comparable<ItemSearch> {

    public final TileMarker item;
    public final Category category;
    public final Object obj;

    ItemSearch(TileMarker item, Category category, Object obj) {
      this.item = item;
      this.category = category;
      this.obj = obj;
    }

    @Override
    public int compareTo(ItemSearch another) {
      if (another == this) {
        return 0;
      }
      if (obj instanceof BaseItem) {
        if (another.obj instanceof BaseItem) {
          return StringUtils.compare(((BaseItem) obj).getName(),
              ((BaseItem) another.obj).getName());
        } else {
          return 1;
        }
      }
      if (another.obj instanceof BaseItem) {
        return -1;
      }
      if (obj instanceof WayRepresentation && another.obj instanceof WayRepresentation) {
        WayType wt1 = ((WayRepresentation) obj).getWayType();
        WayType wt2 = ((WayRepresentation) another.obj).getWayType();
        if (wt1 == null) {
          if (wt2 == null) {
            return 0;
          } else {
            return 1;
          }
        } else if (wt2 == null) {
          return -1;
        }
        return wt2.ordinal() - wt1.ordinal();
      }
      return 1;
    }
  }
}
