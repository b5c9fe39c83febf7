/*
 * Subclass of TodayFragment that fills its fields from the fragment's argument Bundle, binds four
 * views once the view exists, and forces three UI methods onto the main thread. builder() collects
 * values under the *_ARG keys and build() attaches them as arguments. onCreate registers this
 * instance on its own notifier and injects the arguments before the parent's onCreate runs.
 * onViewCreated then fires onViewChanged, which looks views up through contentView_ and calls
 * afterViews(). onDestroyView clears those references and raises viewDestroyed_, which tells the
 * UI wrappers to drop their calls.
 */
package fr.zenberel.modules.mountainweather.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.mountainweather.R;
import fr.zenberel.modules.mountainweather.core.model.MountainWeather;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodayFragment_
        extends TodayFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String ANALYTICS_ARG = "analytics";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String THEME_ID_ARG = "themeId";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String WEATHER_ARG = "weather";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    /**
     * Starts true, so a UI call made before onCreateView has run is dropped; volatile makes a
     * write on the main thread visible to any thread that reads it.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the argument-backed fields are already set when the
        // parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null rather than throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent tears down first, while the view fields are still set, and only then are the
        // references cleared.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        scrollView = null;
        buttonContainer = null;
        lastUpdate = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @SuppressWarnings({
                              "unchecked",
                              "RedundantCast",
                              "CastToConcreteClass"
                      })
    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null; a view of another type under that id throws
        // ClassCastException. afterViews runs only after all four fields are assigned.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        scrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.scrollview));
        buttonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.button_container));
        lastUpdate = ((AppCompatTextView) hasViews.internalFindViewById(R.id.last_update));
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated ensures contentView_ is already stored, so the
        // lookups in onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * For example, builder().sourceId(42L).build() returns a fragment whose arguments hold only
     * SOURCE_ID_ARG, so onCreate sets sourceId to 42 and leaves the other fields at their
     * defaults.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>
    T getBean(Class<T> clazz) {
        // Returns null for a class that was never put; the cast is unchecked, so a mismatch
        // surfaces only where the caller uses the result.
        return (T) beans_.get(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each field is assigned only when its key is present, so absent keys keep TodayFragment's
     * defaults, and a null Bundle changes nothing. A key stored with a null value still counts as
     * present and sets the field to null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                this.sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                this.overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
            if (args_.containsKey(TOP_IMAGE_ARG)) {
                this.topImage = args_.getString(TOP_IMAGE_ARG);
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                this.moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(IS_CUSTOMIZABLE_ARG)) {
                this.isCustomizable = args_.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args_.containsKey(ANALYTICS_ARG)) {
                this.analytics = args_.getString(ANALYTICS_ARG);
            }
            if (args_.containsKey(THEME_ID_ARG)) {
                this.themeId = args_.getInt(THEME_ID_ARG);
            }
            if (args_.containsKey(WEATHER_ARG)) {
                // A Serializable of another type stored under WEATHER_ARG throws
                // ClassCastException here, during onCreate.
                this.weather = ((MountainWeather) args_.getSerializable(WEATHER_ARG));
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean status) {
        // On the main thread the call runs at once. Otherwise it is posted with zero delay, and
        // viewDestroyed_ is read when the task runs, so a task queued before onDestroyView is
        // dropped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(status);
            }
        } else {
            UiThreadExecutor.runTask("",
                                     new Runnable() {
                                         @Override
                                         public void run() {
                                             if (!viewDestroyed_) {
                                                 TodayFragment_.super.setLoadingState(status);
                                             }
                                         }
                                     },
                                     0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // Same main-thread dispatch as setLoadingState: the call is made directly or posted, and
        // it is skipped once the view is destroyed.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("",
                                     new Runnable() {
                                         @Override
                                         public void run() {
                                             if (!viewDestroyed_) {
                                                 TodayFragment_.super.showToast(message, duration);
                                             }
                                         }
                                     },
                                     0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeCount, final Action action) {
        // Follows the same pattern; the three arguments are captured as finals and reach the
        // parent unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeCount, action);
            }
        } else {
            UiThreadExecutor.runTask("",
                                     new Runnable() {
                                         @Override
                                         public void run() {
                                             if (!viewDestroyed_) {
                                                 TodayFragment_.super.redirectDataModel(baseItem, removeCount, action);
                                             }
                                         }
                                     },
                                     0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TodayFragment>
    {


        @Override
        public TodayFragment build() {
            // Each build creates a new instance that gets the builder's current args; setters
            // return this so calls can be chained before build.
            TodayFragment_ fragment_ = new TodayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        /**
         * Passing null still stores the key, so injection then sets overrideTitle to null rather
         * than keeping its default.
         */
        public FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        public FragmentBuilder_ weather(MountainWeather weather) {
            // Stored as a Serializable; injectFragmentArguments_ casts it back to MountainWeather.
            args.putSerializable(WEATHER_ARG, weather);
            return this;
        }

    }

}
