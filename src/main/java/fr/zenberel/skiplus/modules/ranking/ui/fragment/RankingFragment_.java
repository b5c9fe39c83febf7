/*
 * Fills RankingFragment's argument fields from the fragment's Bundle during onCreate, binds six
 * widgets once the view exists, runs several UI callbacks on the main thread and runs loadStations
 * on a background thread. The static builder writes arguments under the same keys that
 * injectFragmentArguments_ reads. onCreate installs this instance's notifier so that init_
 * registers the fragment as its listener, and onViewCreated later fires that notifier, which calls
 * onViewChanged to look up widgets inside contentView_. The viewDestroyed_ flag is false only
 * between onCreateView and onDestroyView, and the main-thread wrappers use it to drop calls that
 * arrive while no view exists.
 */
package fr.zenberel.skiplus.modules.ranking.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.skiplus.modules.ranking.R;
import fr.zenberel.skiplus.modules.ranking.core.model.Ranking;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class RankingFragment_ extends RankingFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys used by both FragmentBuilder_ (writing) and injectFragmentArguments_ (reading),
     * so a key's value changes in one place and both sides follow.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    /**
     * Root view returned by super.onCreateView. It is null before that call and after
     * onDestroyView, and in those periods internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored per class: putBean replaces any earlier bean of the same class, and getBean
     * returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so wrapped callbacks that arrive before onCreateView are ignored rather than
     * touching widgets that are not bound yet.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap must come before init_.
        // Restoring the previous notifier afterwards leaves the static slot as it was for any
        // other component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields already hold their Bundle values when
        // RankingFragment's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is cleared only after super returns, so wrapped calls stay blocked while the
        // parent is still building the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so that RankingFragment's teardown can still use the widget fields
        // before they are set to null below.
        super.onDestroyView();
        // Dropping every view reference lets the old hierarchy be released while this fragment
        // instance lives on, for example on the back stack. The flag is set last, after all the
        // references are gone.
        contentView_ = null;
        this.recyclerView = null;
        this.swipe = null;
        this.tabLayout = null;
        this.rankMode = null;
        this.station = null;
        this.season = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged. contentView_ was already stored by onCreateView, so the lookups
        // there search the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RankingFragment_.FragmentBuilder_ builder() {
        return new RankingFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the layout. A widget of a different
        // type under one of these ids makes its cast throw ClassCastException.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        rankMode = ((Spinner) hasViews.internalFindViewById(R.id.rankMode));
        station = ((Spinner) hasViews.internalFindViewById(R.id.station));
        season = ((Spinner) hasViews.internalFindViewById(R.id.season));
        // Called only after swipe has been assigned, so the configuration sees the current
        // SwipeRefreshLayout or null.
        configureSwipeRefreshLayout();
    }

    private void injectFragmentArguments_() {
        // With no arguments (a fragment not created through the builder) every field keeps its
        // default value.
        Bundle args = getArguments();
        if (args!= null) {
            // The containsKey checks leave fields untouched for absent keys. For example,
            // builder().sourceId(5).build() sets sourceId to 5 and leaves themeId, analytics and
            // the others at their defaults.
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
                // Stored with putParcelable by the builder, so the cast holds for values written
                // there.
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
        // Called on the main thread, the parent runs immediately. From any other thread it is
        // posted to the UI thread with no delay. The flag is checked again when the task runs, so
        // a task queued before onDestroyView and run after it is dropped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RankingFragment_.super.setLoadingState(active);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void showToast(final String feedback, final int duration) {
        // Same dispatch as setLoadingState. A toast requested after the view is destroyed is
        // silently discarded.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(feedback, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RankingFragment_.super.showToast(feedback, duration);
                    }
                }

            }, 0);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // Same main-thread dispatch. baseItem, removeFragmentCount and action are captured as
        // finals and passed through unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RankingFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void setStations(final List<Station> stations) {
        // Same dispatch. The stations list is passed by reference, so the caller's list is what
        // the parent receives.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setStations(stations);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RankingFragment_.super.setStations(stations);
                    }
                }

            }, 0);
        }
    }

    @Override
    public void onDataRetrieved(final Ranking data, final DateTime expirationDate, final boolean wasInCache, final Exception e) {
        // Same dispatch. When the view is gone the result and any error e are discarded here, and
        // nothing in this method retries.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataRetrieved(data, expirationDate, wasInCache, e);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RankingFragment_.super.onDataRetrieved(data, expirationDate, wasInCache, e);
                    }
                }

            }, 0);
        }
    }

    @Override
    public void onDataNotRetrieved(final Exception e) {
        // Same dispatch for the failure path. The exception is dropped if the view no longer
        // exists.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataNotRetrieved(e);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RankingFragment_.super.onDataNotRetrieved(e);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void loadStations() {
        // Returns at once, and the parent's loadStations body runs on BackgroundExecutor. If that
        // body calls setStations or another wrapped method, those calls move back to the main
        // thread through the dispatch above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RankingFragment_.super.loadStations();
                } catch (Throwable e) {
                    // Any Throwable, errors included, is handed to the default uncaught-exception
                    // handler rather than ending the task silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Each setter puts one value into args under the shared key and returns the builder for
     * chaining. build wraps the collected args into a new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RankingFragment_.FragmentBuilder_, RankingFragment>
    {


        @Override
        public RankingFragment build() {
            RankingFragment_ fragment_ = new RankingFragment_();
            // The fragment's onCreate reads this Bundle, so only values set before build reach the
            // fields.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RankingFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public RankingFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public RankingFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        /**
         * The parcelable value is read back with a LocalizedString cast in
         * injectFragmentArguments_.
         */
        public RankingFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public RankingFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public RankingFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public RankingFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
