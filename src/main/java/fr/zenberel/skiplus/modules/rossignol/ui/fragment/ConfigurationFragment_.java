/*
 * Extends ConfigurationFragment so that its launch arguments are copied from the fragment's Bundle
 * into the inherited fields before the superclass onCreate runs. The nested builder writes values
 * under the same key constants that injectFragmentArguments_ reads, so data flows builder →
 * setArguments → onCreate → inherited fields. Lifecycle callbacks keep contentView_ and
 * viewDestroyed_ current. internalFindViewById and three UI wrappers read them: the wrappers move
 * each call onto the main thread and drop it once the view no longer exists.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfigurationFragment_ extends ConfigurationFragment
implements HasViews, BeanHolder
{

    /**
     * Keys shared by the builder and injectFragmentArguments_; a value put under one key is read
     * back only under that same key.
     */
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String THEME_ID_ARG = "themeId";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    /**
     * Set from super.onCreateView and cleared in onDestroyView, so it is null before the view
     * exists and after it is torn down.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean; one object per class key, and a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Volatile because posted runnables and worker threads read it; starts true so UI calls made
     * before onCreateView are ignored.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one for the span of init_ and
        // super.onCreate, then restores whatever was current before, so registrations made in
        // these calls attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees the argument fields filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no view, lookups return null instead of failing.
        if (view == null) {

            return null;

        } else {

            return ((T) view.findViewById(id));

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
        // The superclass tears down first while contentView_ is still set, and only then are the
        // reference and flag reset.
        super.onDestroyView();
        contentView_ = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are told after the superclass finishes its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConfigurationFragment_.FragmentBuilder_ builder() {
        return new ConfigurationFragment_.FragmentBuilder_();
    }

    /**
     * Returns null for a class never stored; the cast is unchecked.
     */
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Only keys present in the Bundle overwrite a field, so a builder that called only
     * sourceId(42) sets sourceId to 42 and leaves every other field at its initial value; a null
     * Bundle changes nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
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
                // A value stored under this key that is not a LocalizedString fails here with a
                // ClassCastException.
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
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // On the main thread the call runs at once, but only while a view exists.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            // Off the main thread the call is posted with zero delay; the flag is checked again
            // inside because the view may be destroyed between posting and running.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ConfigurationFragment_.super.setLoadingState(active);
                    }
                }
            }
            , 0);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // Same routing as setLoadingState: direct on the main thread, posted otherwise, skipped
        // without a view.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ConfigurationFragment_.super.showToast(message, duration);
                    }
                }
            }
            , 0);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // The redirect follows the same rule, so it never reaches the superclass after
        // onDestroyView.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ConfigurationFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }
            }
            , 0);
        }
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter returns the builder for
     * chaining.
     */
    public static class FragmentBuilder_
    extends FragmentBuilder<ConfigurationFragment_.FragmentBuilder_, ConfigurationFragment>
    {


        @Override
        public ConfigurationFragment build() {
            // The concrete subclass is instantiated so argument injection and thread routing
            // apply, even though the declared return type is the superclass.
            ConfigurationFragment_ fragment_ = new ConfigurationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writing the same setter twice keeps only the last value; a null string is still stored,
         * so the key exists and the field is set to null.
         */
        public ConfigurationFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public ConfigurationFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public ConfigurationFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public ConfigurationFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public ConfigurationFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public ConfigurationFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public ConfigurationFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
