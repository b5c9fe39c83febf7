/*
 * Extends RunListFragment and fills its inherited fields from the fragment's arguments before the
 * superclass onCreate. A nested builder stores each value under the same key constant that
 * injectFragmentArguments_ reads, including a LocalDate under DATE_ARG. onCreateView and
 * onDestroyView maintain contentView_ and viewDestroyed_. internalFindViewById and three UI
 * wrappers read those fields: the wrappers hop to the main thread and skip the call once the view
 * is gone.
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
import org.joda.time.LocalDate;

public final class RunListFragment_
    extends RunListFragment
    implements HasViews, BeanHolder
{

    /**
     * Keys used both by the builder when writing and by injectFragmentArguments_ when reading;
     * renaming one side alone breaks the round trip.
     */
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String THEME_ID_ARG = "themeId";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String DATE_ARG = "date";
    /**
     * Null until onCreateView returns and again after onDestroyView, which makes
     * internalFindViewById return null in those windows.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class object store behind getBean/putBean; a later putBean with the same class
     * overwrites the earlier entry.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Volatile since it is read from worker threads and posted runnables; true initially so early
     * UI calls are dropped.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier points at this fragment's notifier only while init_ and
        // super.onCreate run, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate so the superclass can rely on them,
        // including date.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {

            return null;

        } else {

            // The result is returned as the caller's generic type without an explicit cast.
            return view.findViewById(id);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the superclass's view and marks it live before handing it back.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleanup order lets superclass teardown still find views before the reference and flag
        // are reset.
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
        // Notification happens only after the superclass has set up the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RunListFragment_.FragmentBuilder_ builder() {
        return new RunListFragment_.FragmentBuilder_();
    }

    /**
     * Unknown classes yield null; the cast is unchecked, so a mismatched type fails later at the
     * use site.
     */
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * A field changes only when its key is present; for example, arguments holding just date and
     * themeId 3 set those two and leave sourceId, titles and the rest untouched. Without arguments
     * nothing is set.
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
                // Cast fails with ClassCastException if another Parcelable type was stored under
                // this key.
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
            if (args_.containsKey(DATE_ARG)) {
                // Read as Serializable and cast, matching how the builder's date setter writes it.
                date = ((LocalDate) args_.getSerializable(DATE_ARG));
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // Direct call on the main thread, but skipped if no view is present.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            // From any other thread the call is posted with no delay, and viewDestroyed_ is
            // checked again when it runs because the view may be gone by then.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RunListFragment_.super.setLoadingState(active);
                    }
                }
            }
            , 0);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // Follows setLoadingState's pattern: immediate on the main thread, posted otherwise,
        // dropped without a view.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RunListFragment_.super.showToast(message, duration);
                    }
                }
            }
            , 0);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // Redirects are routed the same way, so none reaches the superclass after onDestroyView.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RunListFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }
            }
            , 0);
        }
    }

    /**
     * Fluent builder filling the inherited args Bundle, one setter per argument key.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RunListFragment_.FragmentBuilder_, RunListFragment>
    {


        @Override
        public RunListFragment build() {
            // Creates this subclass rather than RunListFragment so injection and UI-thread routing
            // are in effect.
            RunListFragment_ fragment_ = new RunListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Repeated calls keep only the last value; null strings or dates are stored with their
         * key, so the field becomes null.
         */
        public RunListFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        public RunListFragment_.FragmentBuilder_ date(LocalDate date) {
            // Stored as Serializable; injectFragmentArguments_ reads it back with getSerializable
            // and a LocalDate cast.
            args.putSerializable(DATE_ARG, date);
            return this;
        }

    }

}
