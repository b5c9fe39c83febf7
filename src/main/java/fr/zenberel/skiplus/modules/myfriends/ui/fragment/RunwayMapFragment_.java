/*
 * Gives the runway map fragment the same plumbing as the friends fragment: a builder that fills an
 * argument Bundle, onCreate copying those entries into the parent's fields, and UI calls gated on
 * whether a view currently exists. Its only map input is a MapData stored under "mapData", and it
 * carries no configuration. Off-thread UI calls are posted to the UI thread, and the view's state
 * is checked once more when they run.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunwayMapFragment_
        extends RunwayMapFragment
        implements BeanHolder, HasViews
{

    /**
     * Each constant serves as the Bundle key the builder writes and the one
     * injectFragmentArguments_ looks up.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    public final static String MAP_DATA_ARG = "mapData";

    /**
     * Holds the parent's inflated view between onCreateView and onDestroyView, and is null
     * otherwise.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * True whenever no view exists, including before the first onCreateView, so early UI calls do
     * nothing.
     */
    private volatile boolean viewDestroyed_ = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only for the span of argument injection and the
        // parent's onCreate; the previous notifier is restored right after.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injecting first lets the parent's onCreate rely on mapData, themeId and the other fields
        // already holding their argument values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null rather than searching whenever contentView_ is absent.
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
        // The flag is cleared only after the parent returns its view.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both after the parent's teardown makes tasks already queued on the UI thread
        // skip their work.
        contentView_ = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after the parent's setup so listeners can look up its views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RunwayMapFragment_.FragmentBuilder_ builder() {
        return new RunwayMapFragment_.FragmentBuilder_();
    }

    /**
     * A class never given to putBean yields null.
     */
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    /**
     * Storing again under the same class overwrites the previous bean.
     */
    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle, or a missing key, leaves the matching field as the parent set it; a
        // key holding null still overwrites the field with null.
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
            // Read as Serializable and cast, so any value under "mapData" that is not a MapData
            // throws ClassCastException here.
            if (args_.containsKey(MAP_DATA_ARG)) {
                mapData = ((MapData)args_.getSerializable(MAP_DATA_ARG));
            }
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        // A call already on the main thread runs directly; one from another thread is posted with
        // no delay to the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // The view may be gone by the time the posted task runs, so the flag is read
                    // again.
                    if (!viewDestroyed_) {
                        RunwayMapFragment_.super.setLoadingState(active);
                    }
                }

            }, 0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // Toasts follow the same rule: only while a view exists, and always on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RunwayMapFragment_.super.showToast(message, duration);
                    }
                }

            }, 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem baseItem, final int removeFragmentCount, final Action action) {
        // Redirects asked for without a live view, whether directly or through a queued task, are
        // skipped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(baseItem, removeFragmentCount, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        RunwayMapFragment_.super.redirectDataModel(baseItem, removeFragmentCount, action);
                    }
                }

            }, 0L);
        }
    }

    /**
     * Options accumulate in the inherited args Bundle, and each setter hands back the builder so
     * they can be chained.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<RunwayMapFragment_.FragmentBuilder_ , RunwayMapFragment>
    {


        @Override
        public RunwayMapFragment build() {
            // The fragment receives the builder's args Bundle as its arguments; onCreate copies
            // its entries into fields.
            RunwayMapFragment_ fragment_ = new RunwayMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RunwayMapFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public RunwayMapFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        /**
         * Stored as Serializable under "mapData"; onCreate casts it back to MapData.
         */
        public RunwayMapFragment_.FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

    }

}
