/*
 * Mutable settings for the top bar, which a module screen fills in for the host to read. By
 * default the bar is visible and shows the menu icon, with no title and no logo.
 */
package fr.zenberel.modules.common.navigation.topbar;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * What the host's top bar shows for a module screen.
 */
public class TopBarConfig {

    /** NOTHING hides the menu icon of the top bar. */
    public enum NavigationIconType { NOTHING, MENU }

    private String title;
    private boolean visible = true;
    private Drawable logo;
    private NavigationIconType navigationIconType = NavigationIconType.MENU;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Drawable getLogo() {
        return logo;
    }

    /**
     * Passing null clears any logo set earlier.
     */
    public void setLogo(@Nullable Drawable logo) {
        this.logo = logo;
    }

    public NavigationIconType getNavigationIconType() {
        return navigationIconType;
    }

    public void setNavigationIconType(NavigationIconType navigationIconType) {
        this.navigationIconType = navigationIconType;
    }
}
