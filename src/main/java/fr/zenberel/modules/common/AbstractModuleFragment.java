package fr.zenberel.modules.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.navigation.topbar.TopBarConfig;

/**
 * Base of every module screen. The arguments below are set by the screens' FragmentBuilder_ under
 * the keys "sourceIdArg", "moduleTitleArg", "moduleTopImage", "moduleFragmentArg", "customizable",
 * "analytics" and "themeId". Navigation goes through the host AbstractActivity.
 */
public abstract class AbstractModuleFragment extends Fragment {

    private static final int LOCATION_PERMISSION_REQUEST = 4242;

    protected long sourceId;
    protected String overrideTitle;
    protected String topImage;
    protected LocalizedString moduleMessage;
    protected boolean isCustomizable;
    protected String analytics;
    protected int themeId;

    protected TopBarConfig topBarConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupTopBarConfig(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        requestNavigationBarsUpdate();
    }

    /** Subclasses call super first, then change topBarConfig. */
    protected void setupTopBarConfig(Context context) {
        topBarConfig = new TopBarConfig();
        topBarConfig.setTitle(overrideTitle);
    }

    public TopBarConfig getTopBarConfig() {
        return topBarConfig;
    }

    /**
     * Asks the host to show getTopBarConfig() again (after it was changed in place). A screen inside
     * another module screen asks that screen, whose top bar it is.
     */
    public void requestNavigationBarsUpdate() {
        Fragment parent = getParentFragment(); // a navigation host may stand between them
        while (parent != null && !(parent instanceof AbstractModuleFragment)) parent = parent.getParentFragment();
        if (parent != null) {
            ((AbstractModuleFragment) parent).requestNavigationBarsUpdate();
        } else if (getActivity() instanceof AbstractActivity && isResumed()) {
            ((AbstractActivity) getActivity()).updateTopBar(getTopBarConfig());
        }
    }

    /** Inflates the layout with the theme given by the "themeId" argument, if any. */
    protected View inflateViewWithTheme(LayoutInflater inflater, @Nullable ViewGroup container, @LayoutRes int layoutId) {
        LayoutInflater themedInflater = themeId != 0
                ? inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), themeId))
                : inflater;
        return themedInflater.inflate(layoutId, container, false);
    }

    protected void setLoadingState(boolean active) {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setLoadingState(active);
        }
    }

    protected void showToast(String message, int duration) {
        Toast.makeText(requireContext(), message, duration).show();
    }

    /** Removes removeCount screens, then shows what the app gives for the item. */
    public void redirectDataModel(BaseItem item, int removeCount, Action action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        removeFragment(removeCount);
        Config.showUi(activity, Config.getInstance().getDataModelUi(activity, item, action));
    }

    public void redirectDataModel(BaseItem item) {
        redirectDataModel(item, 0, null);
    }

    public void showUi(Fragment fragment, int removeCount) {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).showFragment(fragment, removeCount);
        }
    }

    public void removeFragment(int count) {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).removeFragments(count);
        }
    }

    public void startFragment(FragmentBuilder<?, ?> builder) {
        openFragment((Fragment) builder.build());
    }

    public void openFragment(Fragment fragment) {
        showUi(fragment, 0);
    }

    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public boolean isActivityFinished() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean checkLocationPermission() {
        return getContext() != null && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the location permission is granted; otherwise asks for it (the answer
     * comes to onRequestLocationPermissionResult) and returns false.
     */
    public boolean requestLocationPermission() {
        if (checkLocationPermission()) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            onRequestLocationPermissionResult(checkLocationPermission());
        }
    }

    protected void onRequestLocationPermissionResult(boolean granted) {
    }

    /** Returns true when the screen handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }
}
