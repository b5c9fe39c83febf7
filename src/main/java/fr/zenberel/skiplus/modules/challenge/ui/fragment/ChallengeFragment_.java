/*
 * Adds argument injection, view binding and threading to ChallengeFragment. onCreate registers
 * this fragment with its own notifier and reads the Challenge argument before the superclass
 * builds the top bar from it. onViewCreated fires the notifier, so onViewChanged binds the eight
 * views and calls afterViews. loadContent runs on a background executor; setContent runs on the
 * main thread only while a view exists. FragmentBuilder_.challenge(...) stores the challenge under
 * CHALLENGE_ARG, and build creates this subclass.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;

import fr.zenberel.skiplus.modules.challenge.R;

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
 * Adds argument injection and view lookup to ChallengeFragment, reads the challenge's content in the
 * background and shows it on the main thread while a view exists.
 */
public final class ChallengeFragment_
    extends ChallengeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Key shared by the builder's challenge method and by injectFragmentArguments_, which reads it
     * back.
     */
    public final static String CHALLENGE_ARG = "challenge";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true so content that arrives without a view is ignored. volatile because lifecycle
     * methods write it and setContent reads it.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is returned and restored after super.onCreate, so only this
        // fragment's registration goes to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, which sets up the top bar from them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Cleared only once a view exists, which lets setContent fill the adapters again.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All eight view fields are cleared so no destroyed view is kept; the flag is set last,
        // and late content is then dropped.
        contentView_ = null;
        this.challengeImage = null;
        this.challengeName = null;
        this.challengeDescription = null;
        this.challengeCounter = null;
        this.challengeProgress = null;
        this.challengeGift = null;
        this.challengeChildren = null;
        this.challengeBadges = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged on this fragment, which init_ registered.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChallengeFragment_.FragmentBuilder_ builder() {
        return new ChallengeFragment_.FragmentBuilder_();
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
        challengeImage = ((ImageView) hasViews.internalFindViewById(R.id.challengeImage));
        challengeName = ((TextView) hasViews.internalFindViewById(R.id.challengeName));
        challengeDescription = ((TextView) hasViews.internalFindViewById(R.id.challengeDescription));
        challengeCounter = ((TextView) hasViews.internalFindViewById(R.id.challengeCounter));
        challengeProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.challengeProgress));
        challengeGift = ((TextView) hasViews.internalFindViewById(R.id.challengeGift));
        challengeChildren = ((RecyclerView) hasViews.internalFindViewById(R.id.challengeChildren));
        challengeBadges = ((RecyclerView) hasViews.internalFindViewById(R.id.challengeBadges));
        // afterViews uses challengeName and the other fields, so it must come after every lookup.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, challenge stays as it was, null at first, and setupTopBarConfig and
            // afterViews both call getName on it.
            if (args.containsKey(CHALLENGE_ARG)) {
                challenge = ((Challenge) args.getSerializable(CHALLENGE_ARG));
            }
        }
    }

    @Override
    protected void setContent(final List<Challenge> children, final List<Badge> badges) {
        // Called directly when already on the main thread; otherwise posted with no delay. In both
        // cases the destroyed check runs on the main thread before the adapters are touched.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setContent(children, badges);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        ChallengeFragment_.super.setContent(children, badges);
                    }
                }

            }, 0);
        }
    }

    @Override
    protected void loadContent() {
        // The database read in loadContent leaves the main thread; its setContent call comes back
        // through the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChallengeFragment_.super.loadContent();
                } catch (Throwable e) {
                    // Any Throwable from the read is passed to the default uncaught-exception
                    // handler of the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChallengeFragment_.FragmentBuilder_, ChallengeFragment>
    {


        @Override
        public ChallengeFragment build() {
            // Always creates the subclass, so the injection and threading above are what run.
            ChallengeFragment_ fragment_ = new ChallengeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChallengeFragment_.FragmentBuilder_ challenge(Challenge challenge) {
            // The challenge travels in the arguments as a Serializable, so Challenge must be
            // serializable.
            args.putSerializable(CHALLENGE_ARG, challenge);
            return this;
        }

    }

}
