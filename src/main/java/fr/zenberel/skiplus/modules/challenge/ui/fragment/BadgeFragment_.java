/*
 * Adds argument injection, view binding and threading to BadgeFragment. onCreate installs this
 * fragment's notifier while it registers itself and reads ARG_ID_BADGE. onCreateView keeps the
 * inflated view, and onViewCreated fires the notifier, so onViewChanged binds the views and calls
 * afterViews. loadBadge runs on a background executor, and setBadge comes back to the main thread.
 * A badge that arrives after onDestroyView is dropped. The nested builder creates this subclass
 * with its arguments.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;

import fr.zenberel.skiplus.modules.challenge.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds argument injection and view lookup to BadgeFragment, reads the badge in the background and shows
 * it on the main thread while a view exists.
 */
public final class BadgeFragment_
    extends BadgeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so a result that arrives before a view exists is ignored. volatile because it
     * is written by lifecycle methods and checked by setBadge.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned and put back afterwards, so only registrations made
        // during this onCreate go to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, which sets up the top bar from them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside the view's
        // lifetime yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Cleared only once a view exists, which reopens the setBadge path.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared so the fragment keeps no destroyed views; the flag is set
        // last, and pending results are then dropped.
        contentView_ = null;
        this.badgeImage = null;
        this.badgeName = null;
        this.badgeDescription = null;
        this.badgeGain = null;
        this.badgeDate = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which init_ registered, once the view is fully
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BadgeFragment_.FragmentBuilder_ builder() {
        return new BadgeFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        badgeImage = ((ImageView) hasViews.internalFindViewById(R.id.badgeImage));
        badgeName = ((TextView) hasViews.internalFindViewById(R.id.badgeName));
        badgeDescription = ((TextView) hasViews.internalFindViewById(R.id.badgeDescription));
        badgeGain = ((TextView) hasViews.internalFindViewById(R.id.badgeGain));
        badgeDate = ((TextView) hasViews.internalFindViewById(R.id.badgeDate));
        // afterViews runs only after every field is bound, since the setBadge it leads to writes
        // to them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, idBadge keeps its current value, 0 at first.
            if (args.containsKey(ARG_ID_BADGE)) {
                idBadge = args.getInt(ARG_ID_BADGE);
            }
        }
    }

    @Override
    protected void setBadge(final Badge badge) {
        // Called directly when already on the main thread; otherwise posted there with no delay.
        // The destroyed check runs on the main thread in both cases.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setBadge(badge);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        BadgeFragment_.super.setBadge(badge);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void loadBadge() {
        // The database read leaves the main thread; setBadge, called from it, brings the result
        // back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BadgeFragment_.super.loadBadge();
                } catch (Throwable e) {
                    // Any failure, even an Error, is handed to the default uncaught-exception
                    // handler as if this thread had thrown it, rather than being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BadgeFragment_.FragmentBuilder_, BadgeFragment>
    {


        @Override
        public BadgeFragment build() {
            // Always builds the subclass, so the wiring above runs. args holds what was set
            // through arg(...), for example ARG_ID_BADGE from a badge tap in ChallengeFragment.
            BadgeFragment_ fragment_ = new BadgeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
