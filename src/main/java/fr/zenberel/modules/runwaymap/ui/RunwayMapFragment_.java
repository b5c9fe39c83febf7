/*
 * Subclass of RunwayMapFragment that fills its fields from the arguments bundle and binds its
 * views. onCreate registers the fragment with its own notifier and copies the arguments before the
 * parent's onCreate runs. onCreateView keeps the root view that the parent builds. onViewCreated
 * then fires the notifier, and onViewChanged looks up each view by id and calls afterViews.
 * onDestroyView clears the root and every view field. FragmentBuilder_ writes arguments under the
 * same keys that injectFragmentArguments_ reads.
 */
package fr.zenberel.modules.runwaymap.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.components.runwaymap.ui.RunwayMapView;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.runwaymap.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that copies bundle arguments into the parent's fields, binds its views and then calls
 * afterViews. Build it with builder() so the argument keys match.
 */
public final class RunwayMapFragment_
    extends RunwayMapFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the bundle keys shared by the builder and injectFragmentArguments_. Five of them
     * (top image, module message, customizable, analytics, theme id) have no builder method below.
     * Their fields are set only when the bundle already holds those keys.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    public final static String MAP_DATA_ARG = "mapData";
    public final static String WAY_ID_ARG = "wayId";
    public final static String INFONEIGE_ID_ARG = "infoneigeId";
    public final static String SHOW_HDBUTTON_ARG = "showHDButton";
    public final static String SHOW_LOCATION_BUTTON_ARG = "showLocationButton";
    public final static String SHOW_BACK_BUTTON_ARG = "showBackButton";
    public final static String FULL_SCREEN_ARG = "fullScreen";

    /**
     * Each fragment owns its notifier, so only this fragment's onViewChanged runs when its views
     * are created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration in init_ goes to it; the previous
        // notifier is restored afterwards. The arguments are copied before super.onCreate, so the
        // parent's onCreate already sees them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup returns null before onCreateView and after onDestroyView, when there is no
        // root to search.
        return ((contentView_) == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout; the root is kept so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first, while the view fields are still set.
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields lets the destroyed view tree be released while the fragment instance
        // lives on. They are filled again by the next onViewChanged.
        mapContainer = null;
        searchButton = null;
        floatingSearchButton = null;
        openFilterButton = null;
        floatingOpenFilterButton = null;
        friendsButton = null;
        toolbar = null;
        back = null;
        help = null;
        loader = null;
        hd_button_container = null;
        hd_button = null;
        hd_progress = null;
        location_button = null;
        itemBlock = null;
        shazamButton = null;
        bottomButtons = null;
        helpView = null;
        map = null;
        searchBlock = null;
        searchCancel = null;
        navigationBar = null;
        searchClear = null;
        searchList = null;
        searchText = null;
        filterDrawer = null;
        filterList = null;
        filterBottomSheet = null;
        filterBackground = null;
        filterLayoutCoordinator = null;
        closeFilterButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the parent's onViewCreated, and contentView_ is already set, so
        // every lookup in onViewChanged has a root to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RunwayMapFragment_.FragmentBuilder_ builder() {
        return new RunwayMapFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views the layout variant lacks (drawer or bottom sheet, floating buttons) stay null.
        mapContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.mapContainer));
        // Fields without a cast take the view type from the generic T, inferred from the field's
        // declared type.
        searchButton = hasViews.internalFindViewById(R.id.searchButton);
        floatingSearchButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.floatingSearchButton));
        openFilterButton = hasViews.internalFindViewById(R.id.openFilterButton);
        floatingOpenFilterButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.floatingOpenFilterButton));
        friendsButton = hasViews.internalFindViewById(R.id.friends_button);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        back = hasViews.internalFindViewById(R.id.back);
        help = hasViews.internalFindViewById(R.id.help);
        loader = hasViews.internalFindViewById(R.id.loader);
        hd_button_container = hasViews.internalFindViewById(R.id.hd_button_container);
        hd_button = hasViews.internalFindViewById(R.id.hd_button);
        hd_progress = hasViews.internalFindViewById(R.id.hd_progress);
        location_button = hasViews.internalFindViewById(R.id.location_button);
        itemBlock = hasViews.internalFindViewById(R.id.itemBlock);
        shazamButton = hasViews.internalFindViewById(R.id.shazam_button);
        bottomButtons = hasViews.internalFindViewById(R.id.bottomButtons);
        helpView = hasViews.internalFindViewById(R.id.help_view);
        map = ((RunwayMapView) hasViews.internalFindViewById(R.id.map));
        searchBlock = hasViews.internalFindViewById(R.id.searchBlock);
        searchCancel = hasViews.internalFindViewById(R.id.searchCancel);
        navigationBar = hasViews.internalFindViewById(R.id.navigationBar);
        searchClear = hasViews.internalFindViewById(R.id.searchClear);
        searchList = ((RecyclerView) hasViews.internalFindViewById(R.id.searchList));
        searchText = ((EditText) hasViews.internalFindViewById(R.id.searchText));
        filterDrawer = ((DrawerLayout) hasViews.internalFindViewById(R.id.filterDrawer));
        filterList = ((ViewGroup) hasViews.internalFindViewById(R.id.filterList));
        filterBottomSheet = hasViews.internalFindViewById(R.id.filterBottomSheet);
        filterBackground = hasViews.internalFindViewById(R.id.filterBackground);
        filterLayoutCoordinator = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.filterLayoutCoordinator));
        closeFilterButton = hasViews.internalFindViewById(R.id.closeFilterButton);
        // afterViews runs only once every field is assigned, though some may be null for the
        // layout variant in use.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Without a bundle, every field keeps the parent's default.
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The containsKey checks keep the parent's default for absent keys. Without them,
            // getLong and getBoolean would give 0 or false. For example, a builder call without
            // wayId leaves wayId at its default instead of setting it to 0.
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
            if (args_.containsKey(TOP_IMAGE_ARG)) {
                topImage = args_.getString(TOP_IMAGE_ARG);
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(IS_CUSTOMIZABLE_ARG)) {
                isCustomizable = args_.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args_.containsKey(ANALYTICS_ARG)) {
                analytics = args_.getString(ANALYTICS_ARG);
            }
            if (args_.containsKey(THEME_ID_ARG)) {
                themeId = args_.getInt(THEME_ID_ARG);
            }
            if (args_.containsKey(MAP_DATA_ARG)) {
                // The builder stores MapData through putSerializable, so the cast holds for
                // bundles it built.
                mapData = ((MapData) args_.getSerializable(MAP_DATA_ARG));
            }
            if (args_.containsKey(WAY_ID_ARG)) {
                wayId = args_.getLong(WAY_ID_ARG);
            }
            if (args_.containsKey(INFONEIGE_ID_ARG)) {
                infoneigeId = args_.getString(INFONEIGE_ID_ARG);
            }
            if (args_.containsKey(SHOW_HDBUTTON_ARG)) {
                showHDButton = args_.getBoolean(SHOW_HDBUTTON_ARG);
            }
            if (args_.containsKey(SHOW_LOCATION_BUTTON_ARG)) {
                showLocationButton = args_.getBoolean(SHOW_LOCATION_BUTTON_ARG);
            }
            if (args_.containsKey(SHOW_BACK_BUTTON_ARG)) {
                showBackButton = args_.getBoolean(SHOW_BACK_BUTTON_ARG);
            }
            if (args_.containsKey(FULL_SCREEN_ARG)) {
                fullScreen = args_.getBoolean(FULL_SCREEN_ARG);
            }
        }
    }

    /**
     * The builder collects values in the inherited args bundle, and each setter returns the
     * builder for chaining. For example, builder().mapData(d).wayId(5).build() gives a fragment
     * whose mapData is d and whose wayId is 5 once onCreate runs.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RunwayMapFragment_.FragmentBuilder_, RunwayMapFragment>
    {

        @Override
        public RunwayMapFragment build() {
            // The subclass is created, not RunwayMapFragment, so argument copying and view binding
            // take place.
            RunwayMapFragment_ fragment_ = new RunwayMapFragment_();
            // The arguments are attached before the fragment is returned, so onCreate finds them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RunwayMapFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ wayId(long wayId) {
            args.putLong(WAY_ID_ARG, wayId);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ infoneigeId(String infoneigeId) {
            args.putString(INFONEIGE_ID_ARG, infoneigeId);
            return this;
        }

        /**
         * Once a flag is put, even false, containsKey is true, and the value replaces the parent's
         * default on injection.
         */
        public RunwayMapFragment_.FragmentBuilder_ showHDButton(boolean showHDButton) {
            args.putBoolean(SHOW_HDBUTTON_ARG, showHDButton);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ showLocationButton(boolean showLocationButton) {
            args.putBoolean(SHOW_LOCATION_BUTTON_ARG, showLocationButton);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ showBackButton(boolean showBackButton) {
            args.putBoolean(SHOW_BACK_BUTTON_ARG, showBackButton);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ fullScreen(boolean fullScreen) {
            args.putBoolean(FULL_SCREEN_ARG, fullScreen);
            return this;
        }
    }
}
