/*
 * Subclass of ActivityMapFragment that fills in its arguments, services, view bindings and thread
 * routing through the AndroidAnnotations runtime. onCreate makes this instance's notifier current,
 * registers the fragment as its listener, copies Bundle arguments into inherited fields and
 * fetches the LocationManager. Once the view exists, onViewCreated fires onViewChanged, which
 * binds buttonsContainer and the location button. The volatile viewDestroyed_ flag is true until
 * onCreateView and again after onDestroyView, and it gates each overridden UI method so late work
 * is dropped. FragmentBuilder_ writes the same keys that injectFragmentArguments_ reads.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.skiplus.modules.activity.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMapFragment_
    extends ActivityMapFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; if one side's string changes, the reader finds no key and the field
     * quietly keeps its default.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    public final static String ASK_LOCATION_PERMISSION_ARG = "askLocationPermission";
    private View contentView_;
    /**
     * Holds the listener registered in init_ and calls it when onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment registry of beans keyed by class; getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true so UI calls made before onCreateView are ignored; volatile so a write made in a
     * lifecycle callback is seen by reads on any thread.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so the registration in
        // init_ attaches here, then the previous one is restored after super.onCreate so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and locationManager are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent supplies the whole layout and nothing is inflated here, so if super returns
        // null every later lookup also returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Opens the gate that the UI wrappers below check.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound container releases the old hierarchy and makes lookups
        // return null until the next onCreateView.
        contentView_ = null;
        buttonsContainer = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        locationManager = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the parent's view setup is finished before views are bound.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static ActivityMapFragment_.FragmentBuilder_ builder() {
        return new ActivityMapFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id.
        buttonsContainer = hasViews.internalFindViewById(R.id.buttonsContainer);
        View _id_userLocation = hasViews.internalFindViewById(R.id.userLocation);
        // The click listener is attached only when the layout contains the button; each click
        // calls the parent's userLocationClicked.
        if (_id_userLocation!= null) {
            _id_userLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(final View view) {
                    ActivityMapFragment_.this.userLocationClicked();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments, or with a key missing, the field keeps its default; for example, a
        // builder that set only sourceId(42) leaves themeId untouched.
        if (args!= null) {
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
            if (args.containsKey(TOP_IMAGE_ARG)) {
                topImage = args.getString(TOP_IMAGE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                // The value must have been stored as a LocalizedString, as moduleMessage() in the
                // builder does, or this cast fails.
                moduleMessage = ((LocalizedString) args.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args.containsKey(IS_CUSTOMIZABLE_ARG)) {
                isCustomizable = args.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args.containsKey(ANALYTICS_ARG)) {
                analytics = args.getString(ANALYTICS_ARG);
            }
            if (args.containsKey(THEME_ID_ARG)) {
                themeId = args.getInt(THEME_ID_ARG);
            }
            if (args.containsKey(ASK_LOCATION_PERMISSION_ARG)) {
                askLocationPermission = args.getBoolean(ASK_LOCATION_PERMISSION_ARG);
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // On the main thread the parent runs at once; on any other thread the call is posted to
        // the UI thread with a delay of 0. On both paths it runs only while the view exists.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Checked again inside the task because the view may be destroyed between
                    // posting and running.
                    if (!viewDestroyed_) {
                        ActivityMapFragment_.super.setLoadingState(active);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // Same dispatch as setLoadingState; message and duration are final so the posted task can
        // capture them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ActivityMapFragment_.super.showToast(message, duration);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // Same dispatch; a redirect asked for after onDestroyView is discarded on both paths.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ActivityMapFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void animateCamera(final CameraUpdate camera) {
        // Same dispatch; the CameraUpdate is applied only while the view is alive.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.animateCamera(camera);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ActivityMapFragment_.super.animateCamera(camera);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    protected void onMapReady(final GoogleMap map) {
        // Only the view gate applies here, with no thread switch; a map that arrives after the
        // view is gone is ignored.
        if (!viewDestroyed_) {
            super.onMapReady(map);
        }
    }

    /**
     * Fluent builder: each setter stores one value under its key and returns this, and build()
     * attaches the accumulated Bundle to a new instance.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ActivityMapFragment_ .FragmentBuilder_ , ActivityMapFragment> {


        @Override
        public ActivityMapFragment build() {
            ActivityMapFragment_ fragment_ = new ActivityMapFragment_();
            // Arguments must be attached before the fragment is added so that
            // injectFragmentArguments_ can read them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ActivityMapFragment_ .FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public ActivityMapFragment_ .FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public ActivityMapFragment_ .FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public ActivityMapFragment_ .FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public ActivityMapFragment_ .FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public ActivityMapFragment_ .FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public ActivityMapFragment_ .FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        /**
         * Stored as a boolean under ASK_LOCATION_PERMISSION_ARG and read back into
         * askLocationPermission.
         */
        public ActivityMapFragment_ .FragmentBuilder_ askLocationPermission(boolean askLocationPermission) {
            args.putBoolean(ASK_LOCATION_PERMISSION_ARG, askLocationPermission);
            return this;
        }

    }

}
