/*
 * Extends MountainWeatherPagerFragment with AndroidAnnotations wiring that the fragment lifecycle
 * drives. onCreate copies the arguments written by FragmentBuilder_ into superclass fields before
 * the superclass runs, and onCreateView keeps the root view. onViewCreated then fires the
 * notifier, whose callback looks up tab and pager in that root and posts afterViews. contentView_
 * and viewDestroyed_ both track whether a view exists, from onCreateView until onDestroyView.
 * setLoadingState, showToast and redirectDataModel run at once on the main thread and are posted
 * from other threads; either way they are dropped when no view exists at the moment they would
 * run.
 */
package fr.zenberel.modules.mountainweather.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.mountainweather.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds argument injection and view lookup to MountainWeatherPagerFragment, and runs UI calls on
 * the main thread only while a view exists.
 */
public final class MountainWeatherPagerFragment_
    extends MountainWeatherPagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are repeated as literal strings in injectFragmentArguments_ and FragmentBuilder_.
     * A key must match in both places, or its value is stored but never read back.
     */
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String THEME_ID_ARG = "themeId";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String ANALYTICS_ARG = "analytics";
    /**
     * Root view kept from onCreateView. It is null outside the view's lifetime, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment: onCreate registers the fragment on it, and onViewCreated
     * fires it, which calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so main-thread UI calls made before onCreateView are dropped.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced. init_ registers on whichever notifier is current, so it must run between this
        // swap and the restore below, which hands the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so sourceId and the other fields are set when
        // the superclass runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a view of another type fails only at the caller's cast, such
        // as the casts in onViewChanged.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Set only after super.onCreateView returns, so main-thread UI calls made during inflation
        // are still dropped.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Superclass teardown runs first while the views are still set. The two view fields and
        // the flag are cleared afterwards so queued tasks do nothing.
        super.onDestroyView();
        contentView_ = null;
        tab = null;
        pager = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two view fields are set only after super.onViewCreated, so the superclass's
        // onViewCreated sees them null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MountainWeatherPagerFragment_.FragmentBuilder_ builder() {
        return new MountainWeatherPagerFragment_.FragmentBuilder_();
    }

    /**
     * Yields null for a class that was never put. putBean's signature ties each key to a value of
     * its own type, and a second put for the same class replaces the first.
     */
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
        tab = ((TabLayout) hasViews.internalFindViewById(R.id.tab));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // afterViews is @UiThread: it is posted to the main thread, and dropped if the view is
        // gone by then.
        UiThreadExecutor.runTask("", new Runnable() {


            // The task is posted even when this already runs on the main thread, so afterViews
            // runs only after onViewCreated has returned.
            public void run() {
                if (!viewDestroyed_) {
                    MountainWeatherPagerFragment_.super.afterViews();
                }
            }

        }, 0);
    }

    /**
     * With no arguments, or with a key missing, the matching field keeps the value the superclass
     * gives it.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("sourceIdArg")) {
                // Example: builder().sourceId(42) stores 42 under this key, and this line then
                // sets sourceId to 42.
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
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // The thread check decides whether views may be touched now. On the main thread the call
        // runs synchronously, or is dropped without being queued if no view exists.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            // From a worker thread the call is posted with active captured. viewDestroyed_ is read
            // when the task runs, so a view destroyed after posting drops the call.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        MountainWeatherPagerFragment_.super.setLoadingState(active);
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
            // message and length are captured the same way, so a toast requested from a worker
            // thread after onDestroyView never shows.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        MountainWeatherPagerFragment_.super.showToast(message, length);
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
            // A redirect requested off the main thread is lost if the view is gone by the time the
            // task runs.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    if (!viewDestroyed_) {
                        MountainWeatherPagerFragment_.super.redirectDataModel(item, toRemoveScreen, action);
                    }
                }

            }, 0);
        }
    }

    /**
     * Builds arguments under the keys injectFragmentArguments_ reads. build always instantiates
     * MountainWeatherPagerFragment_, so injection and view lookup apply.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MountainWeatherPagerFragment_.FragmentBuilder_, MountainWeatherPagerFragment>
    {


        @Override
        public MountainWeatherPagerFragment build() {
            // Each call returns a new MountainWeatherPagerFragment_ that carries the builder's
            // args bundle.
            MountainWeatherPagerFragment_ fragment_ = new MountainWeatherPagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes under the key that injection reads and returns this for chaining.
         * Setting the same key twice keeps the last value.
         */
        public MountainWeatherPagerFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong("sourceIdArg", sourceId);
            return this;
        }

        /**
         * A null title is stored as well: the key is then present, so injection sets overrideTitle
         * to null.
         */
        public MountainWeatherPagerFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString("moduleTitleArg", overrideTitle);
            return this;
        }

        public MountainWeatherPagerFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString("moduleTopImage", topImage);
            return this;
        }

        public MountainWeatherPagerFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable("moduleFragmentArg", moduleMessage);
            return this;
        }

        public MountainWeatherPagerFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean("customizable", isCustomizable);
            return this;
        }

        public MountainWeatherPagerFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString("analytics", analytics);
            return this;
        }

        public MountainWeatherPagerFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt("themeId", themeId);
            return this;
        }

    }

}
