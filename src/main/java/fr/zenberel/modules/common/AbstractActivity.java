package fr.zenberel.modules.common;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;

/**
 * Base of the app's activities: hosts the module screens in the view R.id.lp_common_container,
 * shows R.id.lp_common_loader while loading and shows each screen's TopBarConfig in the action bar.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    protected long sourceId;
    protected String overidedTitle;

    public void setLoadingState(boolean active) {
        View loader = findViewById(R.id.lp_common_loader);
        if (loader != null) {
            loader.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a module screen in the container, on top of the back stack (the first screen is not
     * stacked). The drawer, if any, is closed.
     */
    protected void startFragmentWithTag(String tag, Fragment fragment, boolean doFade, boolean doCloseDrawer) {
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (doFade) {
            transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        transaction.replace(R.id.lp_common_container, fragment, tag);
        if (manager.findFragmentById(R.id.lp_common_container) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        if (doCloseDrawer) {
            closeDrawer();
        }
    }

    /** Removes the given number of screens, then shows the fragment. */
    public void showFragment(Fragment fragment, int removeCount) {
        removeFragments(removeCount);
        startFragmentWithTag(fragment.getClass().getName(), fragment, true, true);
    }

    public void removeFragments(int count) {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < count && manager.getBackStackEntryCount() > 0; i++) {
            manager.popBackStack();
        }
    }

    protected void closeDrawer() {
    }

    /** Shows what the screen on display asks for in the top bar. */
    public void updateTopBar(TopBarConfig config) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null || config == null) {
            return;
        }
        if (config.isVisible()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
        actionBar.setTitle(config.getTitle() != null ? config.getTitle() : getTitle());
        actionBar.setLogo(config.getLogo());
        actionBar.setDisplayUseLogoEnabled(config.getLogo() != null);
        actionBar.setDisplayShowHomeEnabled(config.getLogo() != null);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.lp_common_container);
        if (current instanceof AbstractModuleFragment && ((AbstractModuleFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
