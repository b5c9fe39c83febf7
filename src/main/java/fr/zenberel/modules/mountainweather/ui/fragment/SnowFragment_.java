/*
 * Extends SnowFragment with AndroidAnnotations wiring. onCreate copies the builder's arguments,
 * including the serialized MountainWeather, into superclass fields before the superclass runs.
 * onCreateView keeps the superclass's root, or inflates the snow layout when there is none.
 * onViewCreated then fires the notifier, whose callback finds six views and calls afterViews
 * synchronously. contentView_ and viewDestroyed_ both cover the span from onCreateView to
 * onDestroyView. setLoadingState, showToast and redirectDataModel act on views only within that
 * span, directly on the main thread or posted from other threads.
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

/**
 * Adds argument injection and view lookup to SnowFragment, and runs UI calls on the main
 * thread only while a view exists.
 */
public final class SnowFragment_
    extends SnowFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * WEATHER_ARG is used by name in both injection and the builder; the other keys appear there
     * as equal literal strings and must stay in step.
     */
    public final static String WEATHER_ARG = "weather";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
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
     * Stays true until onCreateView has a root, so UI calls that arrive earlier are ignored.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes this fragment's notifier current so that init_ registers on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments, weather included, are copied before super.onCreate, so the superclass already
        // sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // A null root means no lookup can succeed, and the view fields then become null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so the real type is checked only by the caller's cast.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout of @EFragment is inflated only when the superclass gave no view.
        if (contentView_ == null) {
            // Inflated without attaching to container, because the fragment manager attaches the
            // view this method returns.
            contentView_ = inflater.inflate(R.layout.lp_mountain_weather_snow_frragment, container, false);
        }
        // Set only once a root exists, whether returned by the superclass or inflated here.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Superclass teardown runs first while the views are still set. The six view fields and
        // the flag are cleared afterwards so queued tasks do nothing.
        super.onDestroyView();
        contentView_ = null;
        buttonContainer = null;
        topRow = null;
        horizontalBar = null;
        bottomRow = null;
        scrollView = null;
        lastUpdate = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on onViewChangedNotifier_, which onCreate has just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The six view fields are set only after super.onViewCreated, so the superclass's
        // onViewCreated sees them null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SnowFragment_.FragmentBuilder_ builder() {
        return new SnowFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClass) {
        // Returns null for a class that has no stored bean.
        Object bean = null;
        bean = beans_.get(beanClass);
        return ((T) bean);
    }

    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        // Overwrites any bean already stored for the same class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        buttonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.button_container));
        topRow = ((ViewGroup) hasViews.internalFindViewById(R.id.topRow));
        // Kept as a plain View, so no cast is needed.
        horizontalBar = hasViews.internalFindViewById(R.id.horizontalBar);
        bottomRow = ((ViewGroup) hasViews.internalFindViewById(R.id.bottomRow));
        scrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.scrollview));
        lastUpdate = ((AppCompatTextView) hasViews.internalFindViewById(R.id.last_update));
        // Called directly, not posted, so it runs inside onViewCreated right after the six fields
        // are set. A missing id leaves its field null while afterViews runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Absent arguments leave every field at its superclass value.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("sourceIdArg")) {
                // Example: builder().sourceId(7) makes this line set sourceId to 7; without that
                // call, sourceId keeps its superclass value.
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
            if (args.containsKey(WEATHER_ARG)) {
                // A MountainWeather put with weather(...) comes back here, and a stored null sets
                // weather to null.
                weather = ((MountainWeather) args.getSerializable(WEATHER_ARG));
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // On the main thread the call runs now if a view exists, and is otherwise dropped for
        // good.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            // Worker-thread calls are posted. Whether the view exists is decided when the task
            // runs, not when it was queued.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        SnowFragment_.super.setLoadingState(active);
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
            // message and length are captured for the posted task, which shows nothing once the
            // view is gone.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        SnowFragment_.super.showToast(message, length);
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
            // The posted redirect keeps item, toRemoveScreen and action, and is skipped if the
            // view was destroyed in the meantime.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        SnowFragment_.super.redirectDataModel(item, toRemoveScreen, action);
                    }
                }

            }, 0);
        }
    }

    /**
     * Builds arguments under the keys injectFragmentArguments_ reads. build always instantiates
     * SnowFragment_, so injection and view lookup apply.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SnowFragment_.FragmentBuilder_, SnowFragment>
    {


        @Override
        public SnowFragment build() {
            // Every build makes a new SnowFragment_ that holds the builder's args.
            SnowFragment_ fragment_ = new SnowFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns this for chaining, and repeating a setter overwrites its key.
         */
        public SnowFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong("sourceIdArg", sourceId);
            return this;
        }

        /**
         * Passing null still stores the key, so injection sets overrideTitle to null.
         */
        public SnowFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString("moduleTitleArg", overrideTitle);
            return this;
        }

        public SnowFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString("moduleTopImage", topImage);
            return this;
        }

        public SnowFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable("moduleFragmentArg", moduleMessage);
            return this;
        }

        public SnowFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean("customizable", isCustomizable);
            return this;
        }

        public SnowFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString("analytics", analytics);
            return this;
        }

        public SnowFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt("themeId", themeId);
            return this;
        }

        public SnowFragment_.FragmentBuilder_ weather(MountainWeather weather) {
            // Stored under WEATHER_ARG as a Serializable, the form that injection reads back with
            // getSerializable.
            args.putSerializable(WEATHER_ARG, weather);
            return this;
        }

    }

}
