/*
 * Extends RoadInfoFragment with AndroidAnnotations wiring. In onCreate it copies the arguments
 * written by FragmentBuilder_, including the road equipment and surface, into superclass fields
 * before the superclass runs. After the view is created, the notifier's callback finds
 * recyclerView and swipe in the root view and configures the swipe layout straight away, inside
 * onViewCreated. contentView_ and viewDestroyed_ mark the span from onCreateView to onDestroyView.
 * setLoadingState, showToast and redirectDataModel touch the views only within that span, running
 * at once on the main thread or posted from other threads.
 */
package fr.zenberel.modules.mountainweather.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.mountainweather.R;
import fr.zenberel.modules.mountainweather.core.model.RoadEquipment;
import fr.zenberel.modules.mountainweather.core.model.RoadSurface;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds argument injection and view lookup to RoadInfoFragment, and runs UI calls on the main
 * thread only while a view exists.
 */
public final class RoadInfoFragment_
    extends RoadInfoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The two road keys are read and written through these constants; the other keys appear as
     * equal literal strings, so the builder and injection must agree on each of them.
     */
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String ROAD_EQUIPMENT_ARG = "roadEquipment";
    public final static String ROAD_SURFACE_ARG = "roadSurface";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String THEME_ID_ARG = "themeId";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String ANALYTICS_ARG = "analytics";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * True until onCreateView returns and again after onDestroyView. Each UI override checks it on
     * the main thread before acting.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this fragment's notifier is the current one, because registration
        // goes to whichever notifier is current. The previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the superclass already sees sourceId,
        // roadEquipment, roadSurface and the other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no root yet, or none left, lookups return null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Flipped only after super.onCreateView, so UI calls made on the main thread during it are
        // dropped.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass tears down while recyclerView and swipe are still set. They, the root and
        // the flag are cleared only after it returns, which also makes later posted UI tasks do
        // nothing.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        swipe = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // recyclerView and swipe are still null while super.onViewCreated runs; the notify call
        // below assigns them.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RoadInfoFragment_.FragmentBuilder_ builder() {
        return new RoadInfoFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClass) {
        Object bean = null;
        bean = beans_.get(beanClass);
        return ((T) bean);
    }

    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        // Runs synchronously inside onViewCreated, after both views have been assigned, so it sees
        // them whenever the layout has those ids.
        configureSwipeRefreshLayout();
    }

    /**
     * Only keys present in the arguments are copied; a missing key leaves the superclass's value
     * in place.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("sourceIdArg")) {
                sourceId = args.getLong("sourceIdArg");
            }
            if (args.containsKey("moduleTitleArg")) {
                overrideTitle = args.getString("moduleTitleArg");
            }
            if (args.containsKey("moduleTopImage")) {
                topImage = args.getString("moduleTopImage");
            }
            if (args.containsKey("moduleFragmentArg")) {
                moduleMessage = ((LocalizedString) args.getParcelable("moduleFragmentArg"));
            }
            if (args.containsKey("customizable")) {
                isCustomizable = args.getBoolean("customizable");
            }
            if (args.containsKey("analytics")) {
                analytics = args.getString("analytics");
            }
            if (args.containsKey("themeId")) {
                themeId = args.getInt("themeId");
            }
            if (args.containsKey(ROAD_EQUIPMENT_ARG)) {
                // Example: builder().roadEquipment(null) still stores the key, so this line sets
                // roadEquipment to null instead of keeping its initial value.
                roadEquipment = ((RoadEquipment) args.getSerializable(ROAD_EQUIPMENT_ARG));
            }
            if (args.containsKey(ROAD_SURFACE_ARG)) {
                // A value of another Serializable type under this key throws ClassCastException
                // here, during onCreate.
                roadSurface = ((RoadSurface) args.getSerializable(ROAD_SURFACE_ARG));
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // Main-thread calls act immediately when a view exists, and are discarded, not queued,
        // when it does not.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            // Off the main thread the call is posted. The view check happens when the task runs,
            // so active is applied only if the view still exists then.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        RoadInfoFragment_.super.setLoadingState(active);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void showToast(final String message, final int length) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, length);
            }
        } else {
            // Toasts from worker threads follow the same rule: they are posted with message and
            // length, and skipped if the view is gone by run time.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        RoadInfoFragment_.super.showToast(message, length);
                    }
                }

            }, 0);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem item, final int toRemoveScreen, final Action action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(item, toRemoveScreen, action);
            }
        } else {
            // The redirect's arguments are captured for the posted task, which does nothing if
            // onDestroyView has run before it.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        RoadInfoFragment_.super.redirectDataModel(item, toRemoveScreen, action);
                    }
                }

            }, 0);
        }
    }

    /**
     * Collects arguments under the same keys injectFragmentArguments_ reads. build always creates
     * a RoadInfoFragment_, so injection and view lookup take effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RoadInfoFragment_.FragmentBuilder_, RoadInfoFragment>
    {


        @Override
        public RoadInfoFragment build() {
            // build returns a fresh RoadInfoFragment_ with the builder's args, so the injection
            // above runs in its onCreate.
            RoadInfoFragment_ fragment_ = new RoadInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters chain by returning this, and a later call with the same key overwrites the
         * earlier value.
         */
        public RoadInfoFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong("sourceIdArg", sourceId);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString("moduleTitleArg", overrideTitle);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString("moduleTopImage", topImage);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable("moduleFragmentArg", moduleMessage);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean("customizable", isCustomizable);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString("analytics", analytics);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt("themeId", themeId);
            return this;
        }

        /**
         * Stored as a Serializable under ROAD_EQUIPMENT_ARG, the constant that injection reads.
         */
        public RoadInfoFragment_.FragmentBuilder_ roadEquipment(RoadEquipment roadEquipment) {
            args.putSerializable(ROAD_EQUIPMENT_ARG, roadEquipment);
            return this;
        }

        public RoadInfoFragment_.FragmentBuilder_ roadSurface(RoadSurface roadSurface) {
            args.putSerializable(ROAD_SURFACE_ARG, roadSurface);
            return this;
        }

    }

}
