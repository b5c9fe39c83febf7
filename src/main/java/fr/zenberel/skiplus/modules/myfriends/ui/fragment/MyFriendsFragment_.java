/*
 * Wraps the friends fragment with argument injection, view tracking and main-thread dispatch. A
 * FragmentBuilder_ writes each option into the argument Bundle, and onCreate copies them back into
 * the parent's fields before the parent's own onCreate runs. onCreateView and onDestroyView keep
 * contentView_ and viewDestroyed_ in step with the view's life. The overridden UI methods (loading
 * state, toast, redirect) reach the parent only while a view exists, and calls from other threads
 * are posted to the UI thread and checked again when they run.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFriendsFragment_
        extends MyFriendsFragment
        implements BeanHolder, HasViews
{

    /**
     * Keys under which the builder stores each option and from which injectFragmentArguments_
     * reads it back, so both sides always agree.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    public final static String CONFIGURATION_ARG = "configuration";
    public final static String MAP_ARG = "map";

    /**
     * Root view handed back by the parent's onCreateView; null before that call and after
     * onDestroyView, which internalFindViewById relies on.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true so UI calls made before onCreateView are dropped; cleared in onCreateView and
     * raised again in onDestroyView.
     */
    private volatile boolean viewDestroyed_ = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier becomes the current one while arguments are injected and the
        // parent's onCreate runs, then the previous notifier is put back.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments go in first so the parent's onCreate already sees sourceId, configuration, map
        // and the other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null instead of searching when asked for a view before onCreateView or after
     * onDestroyView.
     */
    @Override
    public <T
            extends View > T internalFindViewById(int id) {
        // contentView_ can be null
        return ((contentView_) == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The view is marked live only once the parent has built it, so gated UI calls made from
        // here on go through.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference and raising the flag after the parent's teardown turns any UI
        // call still queued on the main thread into a no-op.
        contentView_ = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are told after the parent's onViewCreated, so they find its views already set
        // up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyFriendsFragment_.FragmentBuilder_ builder() {
        return new MyFriendsFragment_.FragmentBuilder_();
    }

    /**
     * Looks the bean up by its exact class and returns null when none was stored; the cast is
     * unchecked.
     */
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the Bundle overwrite a field; the others keep their defaults. For
        // example builder().themeId(3).build() assigns themeId alone. A key stored with a null
        // value, as overrideTitle(null) does, still counts as present and sets the field to null.
        if (args_!= null) {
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
            if (args_.containsKey(CONFIGURATION_ARG)) {
                configuration = ((SkiPlusConfiguration)args_.getSerializable(CONFIGURATION_ARG));
            }
            if (args_.containsKey(MAP_ARG)) {
                map = ((MapData)args_.getSerializable(MAP_ARG));
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // On the main thread the call runs at once; from any other thread it is posted to the UI
        // thread with no delay. Either way the parent is reached only while viewDestroyed_ is
        // false.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Checked again at run time because the view may be destroyed between posting
                    // and running.
                    if (!viewDestroyed_) {
                        MyFriendsFragment_.super.setLoadingState(active);
                    }
                }

            }, 0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // A toast asked for from a worker thread is shown on the UI thread, and silently dropped
        // once the view is gone.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MyFriendsFragment_.super.showToast(message, duration);
                    }
                }

            }, 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // A redirect requested after onDestroyView, or queued before it and run after, is dropped
        // without notice.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MyFriendsFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }

            }, 0L);
        }
    }

    /**
     * Collects options in the inherited args Bundle; every setter returns the builder so calls
     * chain up to build.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<MyFriendsFragment_.FragmentBuilder_ , MyFriendsFragment>
    {


        @Override
        public MyFriendsFragment build() {
            // The builder's own args Bundle becomes the fragment's arguments; its values are read
            // back in onCreate.
            MyFriendsFragment_ fragment_ = new MyFriendsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyFriendsFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        /**
         * configuration and map travel as Serializable values and are cast back to their types
         * when injected.
         */
        public MyFriendsFragment_.FragmentBuilder_ configuration(SkiPlusConfiguration configuration) {
            args.putSerializable(CONFIGURATION_ARG, configuration);
            return this;
        }

        public MyFriendsFragment_.FragmentBuilder_ map(MapData map) {
            args.putSerializable(MAP_ARG, map);
            return this;
        }

    }

}
