/*
 * Puts MediaFragment's server calls on a background thread and its display on the main thread.
 * onCreate registers the listener and copies bundle arguments. onViewCreated fires the notifier,
 * and onViewChanged calls afterViews. afterViews, the pull-to-refresh listener and the no-pass
 * button all reach loadData or searchSkiPasses through these overrides, so each call becomes a
 * background task. MediaFragment.loadData ends in refreshDisplay, which this class runs or posts
 * on the main thread. That happens only while viewDestroyed_ is false, so results for a view that
 * is gone are dropped.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.tracking.core.model.media.Media;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPass;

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

/**
 * Adds argument injection, background execution of the network calls (loadData,
 * searchSkiPasses) and main-thread routing of refreshDisplay on top of MoviesFragment (the ski pass's videos).
 */
public final class MoviesFragment_
    extends MoviesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys read by injectFragmentArguments_; a hand-built bundle must use these exact
     * strings, and FragmentBuilder_ here adds no setter of its own.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    /**
     * Root from the parent's onCreateView, the binding's root; internalFindViewById returns null
     * while it is unset.
     */
    private View contentView_;
    /**
     * Gets this fragment as its listener during onCreate and notifies it once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store: putBean replaces an earlier bean of the same class, and getBean returns
     * null for one never put.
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
        // The parent's onCreate sees the injected fields and still has this fragment's notifier
        // current.
        super.onCreate(savedInstanceState);
        // Restored so later registrations by other fragments are not routed to this instance.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created inside the parent's onCreateView, so binding is set before
        // afterViews uses it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // From here on refreshDisplay may touch binding.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent tears down first, then the root is released and refreshes are gated off.
        super.onDestroyView();
        contentView_ = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate swapped in, which binds it to this instance.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so afterViews finds the binding ready.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static MoviesFragment_.FragmentBuilder_ builder() {
        return new MoviesFragment_.FragmentBuilder_();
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
        // afterViews sets the refresh indicator and calls loadData, which lands in the override
        // below, so the first server request runs in the background. This happens again each time
        // the view is rebuilt.
        afterViews();
    }

    /**
     * Only present keys overwrite fields. Null arguments keep all defaults.
     */
    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            if (args.containsKey(SOURCE_ID_ARG)) {
                // The present-key test means a stored 0 still overwrites sourceId, while a missing
                // key leaves the default.
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
            if (args.containsKey(TOP_IMAGE_ARG)) {
                topImage = args.getString(TOP_IMAGE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                // The parcelable is cast, so another type under this key fails with
                // ClassCastException during onCreate.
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
    public void refreshDisplay(final SkiPass skiPass, final List<Media> media) {
        // MediaFragment.loadData calls this from the background task, so in practice the post
        // branch below is the one taken after a load.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                // On the main thread this ends the refresh indicator and shows the list, the
                // no-pass layout or the not-loaded toast.
                super.refreshDisplay(skiPass, media);
            }
        } else {
            // Posted with no delay; viewDestroyed_ is checked again when the post runs, because
            // leaving the screen while it waits must not touch binding.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MoviesFragment_.super.refreshDisplay(skiPass, media);
                    }
                }

            }
            , 0);
        }
    }

    @Override
    public void loadData() {
        // Reached from afterViews, from pull to refresh (the this::loadData reference dispatches
        // to this override) and from the parent's searchSkiPasses.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // MediaFragment.loadData catches only IOException, so any other failure from
                    // the server call ends up in the catch below.
                    MoviesFragment_.super.loadData();
                } catch (Throwable e) {
                    // The default uncaught-exception handler gets background failures the executor
                    // would otherwise swallow; on Android this normally ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void searchSkiPasses() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The parent synchronises the account and then calls loadData, which
                    // dispatches to this class's override and queues a second background task
                    // rather than loading on this one.
                    MoviesFragment_.super.searchSkiPasses();
                } catch (Throwable e) {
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
    public static class FragmentBuilder_ extends FragmentBuilder<MoviesFragment_.FragmentBuilder_, MoviesFragment> {

        @Override
        public MoviesFragment build() {
            // Always the subclass, so the background and main-thread routing above apply.
            MoviesFragment_ fragment_ = new MoviesFragment_();
            // The bundle from the builder is attached before the fragment is returned; with no
            // options set, it holds no keys and all defaults stay.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
