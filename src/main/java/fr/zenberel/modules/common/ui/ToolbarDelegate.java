/*
 * Collects an optional title resource and up icon through chained setters; init then installs the
 * toolbar as the activity's support action bar and applies them. Call init after both setters,
 * because values set later are not applied.
 */
package fr.zenberel.modules.common.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Sets a screen's own toolbar up as its action bar: title, and an up icon whose tap reaches the
 * activity as android.R.id.home.
 */
public class ToolbarDelegate {

    private final Toolbar toolbar;
    private Drawable icon;
    @StringRes
    private int title;

    public ToolbarDelegate(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public ToolbarDelegate setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ToolbarDelegate setTitle(@StringRes int title) {
        this.title = title;
        return this;
    }

    public void init(AppCompatActivity activity) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // When no action bar is available, the title and icon are left unapplied.
        if (actionBar == null) {
            return;
        }
        // 0 is never a valid resource id, so it means no title was set and the toolbar keeps its
        // current one.
        if (title != 0) {
            actionBar.setTitle(title);
        }
        if (icon != null) {
            // The up arrow appears only when an icon was given, and that icon replaces the default
            // indicator.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(icon);
        }
    }
}
