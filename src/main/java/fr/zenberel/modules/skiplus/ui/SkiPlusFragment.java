/*
 * Screen that signs the user in to the tracking service and then hosts one tracking screen in its
 * container. afterViews shows the loading state and starts SkiPlusManager. A successful sign-in
 * leads to startSkiPlus, which picks the child screen from the fragment arguments: a tracking deep
 * link first, then a friends map, then the configured mode. Back presses and the top bar are
 * delegated to that child.
 */
package fr.zenberel.modules.skiplus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.skiplus.R;
import fr.zenberel.modules.skiplus.core.SkiPlusManager;
import fr.zenberel.modules.skiplus.core.model.FriendsMap;
import fr.zenberel.modules.skiplus.core.model.TrackingDeepLink;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.DetailActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.MoviesFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.PhotosFragment_;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SkiPlusFragment extends AbstractModuleFragment {

    /**
     * Read on the deep-link path (shouldDisplaySpeed) and on the mode path (getMode), so it must
     * be supplied unless friendsMap is given.
     */
    @FragmentArg
    SkiPlusConfiguration configuration;

    @FragmentArg
    TrackingDeepLink tracking;

    @FragmentArg
    FriendsMap friendsMap;

    @ViewById(R.id.retry_button)
    protected View retryButton;
    SkiPlusManager manager;
    UIStateDelegate stateDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_skiplus_fragment);
    }

    @AfterViews
    protected void afterViews() {
        // Without a context, neither the manager's services nor its dialogs can be created, so
        // setup is skipped.
        if (getContext() == null) {
            return;
        }

        stateDelegate = new UIStateDelegate(getView(), R.id.container);
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        // The click handler reads manager only when clicked, after the assignment below. A retry
        // reuses the same manager, so an acceptance date that has already been recorded is sent
        // again.
        retryButton.setOnClickListener(v -> manager.synchroniseUserData());

        // Passing false means the terms are opened with Config.showUi as a SimpleTextFragment
        // rather than in a nested dialog.
        manager = new SkiPlusManager(getContext(), false, new SkiPlusManager.OnAuthListener() {

            @Override
            public void onSucceed() {
                startSkiPlus();
            }

            @Override
            public void onCanceled() {
                // A cancelled sign-in calls removeFragment(1) instead of showing the error state.
                removeFragment(1);
            }

            @Override
            public void onFailed() {
                // A failure switches to the error state; retryButton restarts the whole sync.
                stateDelegate.error();
            }
        });
        manager.synchroniseUserData();
    }

    /**
     * The generated subclass overrides this method to post the call to the main thread when it is
     * called from another thread.
     */
    @UiThread
    protected void startSkiPlus() {
        AbstractModuleFragment fragment;

        // The order of the checks sets the priority. For example, if both tracking and friendsMap
        // are set, the detail screen for the deep-link year, month and day is shown in map-only
        // mode, and friendsMap is ignored.
        if (tracking != null) {
            fragment = DetailActivityFragment_.builder()
                    .shouldDisplaySpeed(configuration.shouldDisplaySpeed())
                    .arg("DATE_YEAR_KEY", tracking.getYear())
                    .arg("DATE_MONTH_KEY", tracking.getMonth())
                    .arg("DATE_DAY_KEY", tracking.getDay())
                    .arg("ONLY_SHOW_MAP", true)
                    .build();
        } else if (friendsMap != null) {
            fragment = MyFriendsFragment_.builder()
                    .configuration(configuration)
                    .map(friendsMap.getMap())
                    .build();
        } else {
            // Any mode other than PHOTO, VIDEO or FRIENDS falls to the activity list built with
            // the configuration.
            fragment = switch (configuration.getMode()) {
                case PHOTO ->
                        PhotosFragment_.builder()
                                .build();
                case VIDEO ->
                        MoviesFragment_.builder()
                                .build();
                case FRIENDS ->
                        MyFriendsFragment_.builder()
                                .configuration(configuration)
                                .build();
                default ->
                        ActivityFragment_.builder()
                                .configuration(configuration)
                                .build();
            };
        }

        // commitAllowingStateLoss avoids the exception that a commit after onSaveInstanceState
        // would throw. Any exception here is swallowed, and the state still switches to DATA.
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }

        stateDelegate.setState(UIStateDelegate.UIState.DATA);
        requestNavigationBarsUpdate();
    }

    @Override
    public boolean onBackPressed() {
        // The hosted child gets the back press first; this fragment handles it only if the child
        // is not a module fragment or returns false.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.container);
        if (f instanceof AbstractModuleFragment && ((AbstractModuleFragment) f).onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public TopBarConfig getTopBarConfig() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Uses the top bar of the first child fragment when that child is a module fragment;
        // otherwise it uses the default.
        if (!childFragmentManager.getFragments().isEmpty() && childFragmentManager.getFragments().get(0) instanceof AbstractModuleFragment) {
            return ((AbstractModuleFragment) childFragmentManager.getFragments().get(0)).getTopBarConfig();
        }
        return super.getTopBarConfig();
    }
}
