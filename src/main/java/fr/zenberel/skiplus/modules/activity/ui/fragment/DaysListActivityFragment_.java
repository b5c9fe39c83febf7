/*
 * onCreate registers this fragment for view-change notification and copies bundle arguments into
 * the parent's fields. onViewCreated then fires the notifier, so onViewChanged binds the recycler
 * view and empty layout and runs afterViews. loadData runs as a background task. refreshDisplay
 * either runs at once on the main thread or is posted there. In both cases it is dropped while
 * viewDestroyed_ is true, which covers the time before the first view and after each
 * onDestroyView. builder() yields this subclass with its argument bundle already set.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds argument injection, view binding, main-thread routing of refreshDisplay and background
 * execution of loadData on top of DaysListActivityFragment.
 */
public final class DaysListActivityFragment_
    extends DaysListActivityFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys read by injectFragmentArguments_. A hand-built bundle must use these exact
     * strings, and FragmentBuilder_ here has a setter only for CONFIGURATION_ARG.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    public final static String CONFIGURATION_ARG = "configuration";
    /**
     * Root view from onCreateView, searched by internalFindViewById; null outside the view's
     * lifetime.
     */
    private View contentView_;
    /**
     * Holds this fragment as its listener once onCreate has run, and is notified once per
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class: putBean replaces an earlier entry, and getBean returns null for a class
     * never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so UI calls arriving before onCreateView are dropped. It is volatile because
     * background callers read it.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ binds to this instance's notifier. The previous
        // notifier is restored afterwards so enclosing bindings keep working.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to build the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, fragment_days_list is inflated without attaching it to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_days_list, container, false);
        }
        // Cleared only once a view exists, which opens refreshDisplay to work.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent tears down first; then the references to the old hierarchy are dropped so
        // they are not kept past the view.
        super.onDestroyView();
        contentView_ = null;
        mDayRecyclerView = null;
        mEmptyLayout = null;
        // Set last, so a refreshDisplay posted earlier that runs after this point is dropped.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated and after contentView_ was set in onCreateView, so the
        // lookups in onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static DaysListActivityFragment_.FragmentBuilder_ builder() {
        return new DaysListActivityFragment_.FragmentBuilder_();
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
        // findViewById returns null for an id absent from the layout, so afterViews could then see
        // a null field.
        mDayRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mDayRecyclerView));
        mEmptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mEmptyLayout));
        // Runs on every view creation, including each time the view is rebuilt after
        // onDestroyView, so afterViews must cope with being called again.
        afterViews();
    }

    /**
     * Only present keys overwrite fields. Null arguments keep all defaults.
     */
    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            if (args.containsKey(SOURCE_ID_ARG)) {
                // The present-key test means a stored 0 still overwrites the field, while a
                // missing key leaves the parent's default.
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
            if (args.containsKey(TOP_IMAGE_ARG)) {
                topImage = args.getString(TOP_IMAGE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                // The parcelable is cast, so a value of another type under this key fails with
                // ClassCastException in onCreate.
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
            if (args.containsKey(CONFIGURATION_ARG)) {
                // A key present with a null value sets configuration to null; only an absent key
                // keeps the default.
                configuration = ((SkiPlusConfiguration) args.getSerializable(CONFIGURATION_ARG));
            }
        }
    }

    @Override
    public void refreshDisplay() {
        // A delete ends on the AsyncTask's thread, the load on the background executor.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.refreshDisplay();
            }
        } else {
            // Posted to the main thread with no delay; viewDestroyed_ is checked again when it
            // runs, because the view may be gone by then.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        DaysListActivityFragment_.super.refreshDisplay();
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void loadData() {
        // The days are read from the database off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The parent's load runs on the background thread, so if it calls
                    // refreshDisplay, that call reaches the override above and is posted back to
                    // the main thread.
                    DaysListActivityFragment_.super.loadData();
                } catch (Throwable e) {
                    // Handed to the default uncaught-exception handler so the executor does not
                    // swallow the failure; on Android that normally ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * build() returns the subclass, so injection happens. Unset options leave their bundle key
     * absent.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<DaysListActivityFragment_.FragmentBuilder_, DaysListActivityFragment> {

        @Override
        public DaysListActivityFragment build() {
            // Always the subclass, so onCreate performs the injection and threading shown above.
            DaysListActivityFragment_ fragment_ = new DaysListActivityFragment_();
            // Arguments are attached before the fragment is returned, so they are in place before
            // it is added.
            fragment_.setArguments(args);
            return fragment_;
        }

        public DaysListActivityFragment_.FragmentBuilder_ configuration(SkiPlusConfiguration configuration) {
            // Putting a null configuration stores the key anyway, so injection then overwrites the
            // field with null.
            args.putSerializable(CONFIGURATION_ARG, configuration);
            return this;
        }

    }
}
