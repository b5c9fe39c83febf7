/*
 * Extends GoogleMapFragment by copying launch arguments into parent fields, tracking the content
 * view, and routing three UI calls onto the main thread. Arguments are read in init_ before the
 * parent's onCreate runs, so the parent already sees them; the builder writes the same keys into a
 * Bundle that becomes the fragment's arguments. viewDestroyed_ is false only between onCreateView
 * and onDestroyView, and setLoadingState, showToast and redirectDataModel do nothing outside that
 * window, whether called on the main thread or posted from another one.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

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

public final class GoogleMapFragment_
    extends GoogleMapFragment
    implements BeanHolder, HasViews
{

    /**
     * Bundle keys shared with the builder below, which repeats them as string literals; a key
     * changed here must also change there, or that argument stops arriving.
     */
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public static final String TOP_IMAGE_ARG = "moduleTopImage";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String IS_CUSTOMIZABLE_ARG = "customizable";
    public static final String ANALYTICS_ARG = "analytics";
    public static final String THEME_ID_ARG = "themeId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Starts true so UI calls made before onCreateView are dropped; volatile so a write on one
     * thread is seen by reads on another.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the parent's onCreate reads fields that are already
        // injected.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The Fluent builder for the {@link GoogleMapFragment} fragment.
     */
    public static GoogleMapFragment_ .FragmentBuilder_ builder() {
        return new GoogleMapFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Each key is copied only if present, so a missing key leaves the field at the value it
        // already had; a null arguments bundle skips injection entirely.
        if (args!= null) {
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
            if (args.containsKey(TOP_IMAGE_ARG)) {
                topImage = args.getString(TOP_IMAGE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                // The builder stores a LocalizedString under this key, read back here as a
                // Parcelable.
                moduleMessage = args.getParcelable(MODULE_MESSAGE_ARG);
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
    protected void setLoadingState(final boolean active) {
        // Compares the current thread with the main looper's thread; on the main thread the call
        // runs at once, otherwise it is posted with UiThreadExecutor under an empty id and zero
        // delay.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            if (viewDestroyed_) {
                return ;
            }
            super.setLoadingState(active);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Checked when the task runs rather than when it was posted, so a view
                    // destroyed in between drops the call.
                    if (viewDestroyed_) {
                        return ;
                    }
                    GoogleMapFragment_ .super.setLoadingState(active);
                }

            }, 0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        // Same dispatch as setLoadingState, so a toast requested from a background thread after
        // onDestroyView is never shown.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            if (viewDestroyed_) {
                return ;
            }
            super.showToast(message, duration);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    GoogleMapFragment_ .super.showToast(message, duration);
                }

            }, 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem itemToOpen, final int removeFragmentCount, final Action actionOrigin) {
        // Direct on the main thread, posted otherwise, and skipped whenever the view is destroyed
        // at run time, so a redirect requested after onDestroyView never happens.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            if (viewDestroyed_) {
                return ;
            }
            super.redirectDataModel(itemToOpen, removeFragmentCount, actionOrigin);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    GoogleMapFragment_ .super.redirectDataModel(itemToOpen, removeFragmentCount, actionOrigin);
                }

            }, 0L);
        }
    }

    /**
     * The Fluent builder for the {@link GoogleMapFragment} fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<GoogleMapFragment_ .FragmentBuilder_, GoogleMapFragment>
    {


        @Override
        public GoogleMapFragment build() {
            GoogleMapFragment_ fragment_ = new GoogleMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one value under its key and returns the builder for chaining; a value
         * never set leaves its key absent, so injectFragmentArguments_ keeps the field's existing
         * value.
         */
        public GoogleMapFragment_ .FragmentBuilder_ sourceId(long sourceId) {
            args.putLong("sourceIdArg", sourceId);
            return this;
        }

        public GoogleMapFragment_ .FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString("moduleTitleArg", overrideTitle);
            return this;
        }

        public GoogleMapFragment_ .FragmentBuilder_ topImage(String topImage) {
            args.putString("moduleTopImage", topImage);
            return this;
        }

        public GoogleMapFragment_ .FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable("moduleFragmentArg", moduleMessage);
            return this;
        }

        public GoogleMapFragment_ .FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean("customizable", isCustomizable);
            return this;
        }

        public GoogleMapFragment_ .FragmentBuilder_ analytics(String analytics) {
            args.putString("analytics", analytics);
            return this;
        }

        public GoogleMapFragment_ .FragmentBuilder_ themeId(int themeId) {
            args.putInt("themeId", themeId);
            return this;
        }

    }

}
