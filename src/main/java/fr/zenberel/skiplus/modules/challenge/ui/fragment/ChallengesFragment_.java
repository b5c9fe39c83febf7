/*
 * Subclass of ChallengesFragment that finds its views and moves its challenge loading and display
 * onto the right threads. In onCreate, this fragment's own OnViewChangedNotifier is made current
 * while init_ registers the fragment as its listener, and the previous notifier is then put back.
 * Later, onViewCreated fires that notifier, which calls onViewChanged. onViewChanged reads
 * recyclerView and swipe out of contentView_ through internalFindViewById, then configures the
 * refresh layout. loadChallenges runs on BackgroundExecutor, and setChallenges reaches the
 * superclass only on the main thread and only while viewDestroyed_ is false. onCreateView clears
 * that flag and onDestroyView sets it again.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;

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
 * Adds view lookup to ChallengesFragment, reads the challenges in the background and shows them on the main
 * thread while a view exists.
 */
public final class ChallengesFragment_
    extends ChallengesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view returned by the superclass's onCreateView. It is null before that call and again
     * after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment. onViewCreated fires it to start the view lookup.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so setChallenges drops a list that arrives before the first onCreateView.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored at the
        // end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while onViewChangedNotifier_ is current, so this call sits
        // between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no view, lookups answer null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // From this point on, setChallenges passes lists through to the superclass.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are dropped until the next onViewChanged, and pending posted tasks see
        // viewDestroyed_ and skip their list.
        contentView_ = null;
        this.recyclerView = null;
        this.swipe = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated, so onViewChanged finds contentView_ already
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChallengesFragment_.FragmentBuilder_ builder() {
        return new ChallengesFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // A class that was never put gives null. The cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        // One bean per class: a second put for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        // Called only after both fields are assigned. A missing id would leave a field null.
        configureSwipeRefreshLayout();
    }

    @Override
    protected void setChallenges(final List<Challenge> challenges) {
        // On the main thread the list is applied at once; from any other thread it is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setChallenges(challenges);
            }
        } else {
            // Posted with no delay. viewDestroyed_ is checked when the task runs, not when it is
            // posted, so a view destroyed in between drops the list.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ChallengesFragment_.super.setChallenges(challenges);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void loadChallenges() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Results the superclass passes to setChallenges come back through the
                    // override above, which moves them to the main thread.
                    ChallengesFragment_.super.loadChallenges();
                } catch (Throwable e) {
                    // Any throwable, errors included, goes to the default uncaught exception
                    // handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChallengesFragment_.FragmentBuilder_, ChallengesFragment>
    {


        @Override
        public ChallengesFragment build() {
            // build always creates ChallengesFragment_, so the threading and view lookup above
            // apply to it.
            ChallengesFragment_ fragment_ = new ChallengesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
