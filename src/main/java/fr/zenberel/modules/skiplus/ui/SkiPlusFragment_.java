/*
 * Subclass built on the annotation processor's API. It fills the argument fields of
 * SkiPlusFragment from the arguments Bundle during onCreate, tracks the inflated view, and after
 * onViewCreated looks up retryButton and calls afterViews. Overridden UI methods run on the main
 * thread, posting themselves there when called elsewhere; all but startSkiPlus also skip the call
 * once the view is destroyed. builder() creates instances whose Bundle uses the key constants
 * below.
 */
package fr.zenberel.modules.skiplus.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.skiplus.R;
import fr.zenberel.modules.skiplus.core.model.FriendsMap;
import fr.zenberel.modules.skiplus.core.model.TrackingDeepLink;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SkiPlusFragment_ extends SkiPlusFragment
        implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * These keys are shared by FragmentBuilder_ for writing and injectFragmentArguments_ for
     * reading. A key must match in both places, or its value is silently not restored.
     */
    public static final String ANALYTICS_ARG = "analytics";

    public static final String CONFIGURATION_ARG = "configuration";

    public static final String FRIENDS_MAP_ARG = "friendsMap";

    public static final String IS_CUSTOMIZABLE_ARG = "customizable";

    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

    public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";

    public static final String SOURCE_ID_ARG = "sourceIdArg";

    public static final String THEME_ID_ARG = "themeId";

    public static final String TOP_IMAGE_ARG = "moduleTopImage";

    public static final String TRACKING_ARG = "tracking";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Starts true and is false only between onCreateView and onDestroyView. The guarded methods
     * check it on the main thread right before they run.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ registers its listener and
        // injects the arguments, then restores the previous notifier. The arguments are therefore
        // in the fields before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView, so lookups made at
        // those times find nothing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References to the destroyed view are cleared after the superclass teardown, and the
        // guard flag is raised so that posted UI work is dropped.
        super.onDestroyView();
        contentView_ = null;
        retryButton = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies onViewChanged below. It runs on every view creation, so afterViews, and with it
        // a new SkiPlusManager and a new sync, runs again each time the view is recreated.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        retryButton = hasViews.internalFindViewById( R.id.retry_button);

        afterViews();
    }

    /**
     * Only keys present in the Bundle overwrite their fields; missing keys leave the field at its
     * existing value. Serializable values are cast to their field types, so a value of another
     * type throws here.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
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
                moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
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
            if (args_.containsKey(CONFIGURATION_ARG)) {
                configuration = (SkiPlusConfiguration) args_.getSerializable(CONFIGURATION_ARG);
            }
            if (args_.containsKey(TRACKING_ARG)) {
                tracking = (TrackingDeepLink) args_.getSerializable(TRACKING_ARG);
            }
            if (args_.containsKey(FRIENDS_MAP_ARG)) {
                friendsMap = (FriendsMap) args_.getSerializable(FRIENDS_MAP_ARG);
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // On the main thread it checks the guard and calls through. From any other thread it posts
        // a runnable with a delay of 0, which checks the guard again when it runs, because the
        // view may be destroyed in between.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return;
            }
            super.setLoadingState(active);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return;
                    }
                    SkiPlusFragment_.super.setLoadingState(active);
                }
            }, 0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return;
            }
            super.showToast(message, duration);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return;
                    }
                    SkiPlusFragment_.super.showToast(message, duration);
                }
            }, 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem dataModel,
            final int removeFragmentNumber,
            final Action action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return;
            }
            super.redirectDataModel(dataModel, removeFragmentNumber, action);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return;
                    }
                    SkiPlusFragment_.super.redirectDataModel(dataModel, removeFragmentNumber, action);
                }
            }, 0L);
        }
    }

    /**
     * Unlike the other overrides, this one has no destroyed-view check. A call posted from a
     * background thread still runs after onDestroyView.
     */
    @Override
    protected void startSkiPlus() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startSkiPlus();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    SkiPlusFragment_.super.startSkiPlus();
                }
            }, 0L);
        }
    }

    /**
     * Each setter stores its value under the matching key constant and returns the builder for
     * chaining. Any setter that is not called leaves its key absent, so the field keeps its
     * default after injection.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SkiPlusFragment> {
        @Override
        public SkiPlusFragment build() {
            // Always creates the generated subclass, so the argument injection and thread handling
            // above apply to the returned fragment.
            SkiPlusFragment_ fragment_ = new SkiPlusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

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

        public FragmentBuilder_ configuration(SkiPlusConfiguration configuration) {
            args.putSerializable(CONFIGURATION_ARG, configuration);
            return this;
        }

        public FragmentBuilder_ tracking(TrackingDeepLink tracking) {
            args.putSerializable(TRACKING_ARG, tracking);
            return this;
        }

        public FragmentBuilder_ friendsMap(FriendsMap friendsMap) {
            args.putSerializable(FRIENDS_MAP_ARG, friendsMap);
            return this;
        }
    }
}
