/*
 * Subclass of DayListActivityFragment that wires argument injection, the season history list and
 * thread routing through the AndroidAnnotations runtime. onCreate registers this instance with its
 * own notifier and copies Bundle arguments into inherited fields. onCreateView uses the parent's
 * view or inflates fragment_day_list, and onViewCreated then triggers onViewChanged, which binds
 * seasonHistory, hooks item clicks and calls afterViews. loadData is moved onto a background
 * executor. setLoadingState, showToast, redirectDataModel and refreshDisplay are moved to the main
 * thread and skipped once viewDestroyed_ is true.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DayListActivityFragment_
    extends DayListActivityFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The seven keys written by FragmentBuilder_ and read by injectFragmentArguments_; both sides
     * must use the same strings.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * False only between onCreateView and onDestroyView; each main-thread wrapper checks it before
     * calling the parent.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only around init_ and super.onCreate, so the listener
        // registration lands on this fragment and the previous notifier is back in place
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, fragment_day_list is inflated without being attached to
        // container; the returned view is then added to the hierarchy as the fragment's view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_day_list, container, false);
        }
        // Set only after a view exists, so wrappers called earlier are still dropped.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the list reference means onViewChanged must run again before seasonHistory can
        // be used.
        seasonHistory = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen while this fragment's notifier is current, which onCreate
        // arranges.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static DayListActivityFragment_.FragmentBuilder_ builder() {
        return new DayListActivityFragment_.FragmentBuilder_();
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
        // Cast to ListView, so the view with this id must be a ListView or a ClassCastException is
        // thrown.
        seasonHistory = ((ListView) hasViews.internalFindViewById(R.id.seasonHistory));
        if (seasonHistory!= null) {
            seasonHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The clicked row is fetched from the adapter by position and cast to
                    // Statistic, so the adapter must hold Statistic items.
                    DayListActivityFragment_.this.seasonHistoryItemClicked(((Statistic) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called after the list and its click listener are bound, and also when seasonHistory is
        // not found.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Missing keys leave fields at their defaults; for example, only sourceId and themeId
            // supplied means the title, image, message and analytics fields keep theirs.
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
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // Two paths: a direct call on the main thread, otherwise a task posted to the UI thread
        // with a delay of 0; both drop the call when the view is gone.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Re-checked when the task runs, since onDestroyView may have happened after
                    // it was posted.
                    if (!viewDestroyed_) {
                        DayListActivityFragment_.super.setLoadingState(active);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // The toast is shown only while the view is alive, whatever thread asked for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        DayListActivityFragment_.super.showToast(message, duration);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // A redirect from a background thread waits for the UI thread and is discarded if the view
        // was destroyed in the meantime.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        DayListActivityFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void refreshDisplay() {
        // refreshDisplay touches views, so a call from a background thread, such as one made
        // during loadData, is brought to the main thread here first.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.refreshDisplay();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        DayListActivityFragment_.super.refreshDisplay();
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void loadData() {
        // The parent's loadData runs on a background thread and this call returns at once, so any
        // view update from it has to go through the main-thread wrappers such as refreshDisplay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DayListActivityFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any failure in the parent's loadData is passed to the default
                    // uncaught-exception handler for this thread instead of being swallowed by the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder: each setter puts one value into args and returns this; build() hands the
     * Bundle to a new instance.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<DayListActivityFragment_ .FragmentBuilder_ , DayListActivityFragment> {


        @Override
        public DayListActivityFragment build() {
            DayListActivityFragment_ fragment_ = new DayListActivityFragment_();
            // Arguments must be attached before the fragment is added so onCreate can inject them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public DayListActivityFragment_ .FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public DayListActivityFragment_ .FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public DayListActivityFragment_ .FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public DayListActivityFragment_ .FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public DayListActivityFragment_ .FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public DayListActivityFragment_ .FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public DayListActivityFragment_ .FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
