/*
 * A vertical, clickable layout that inflates lp_common_action_button into itself and keeps its
 * icon and title views for the two setters.
 */
package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import fr.zenberel.modules.common.R;

/**
 * A button of an action bar: an icon above its title.
 */
public class ActionButtonView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;

    public ActionButtonView(Context context) {
        super(context);
        // Passing true attaches the layout's children directly to this view, so the lookups below
        // find R.id.icon and R.id.title among them; the layout must contain both ids.
        LayoutInflater.from(context).inflate(R.layout.lp_common_action_button, this, true);
        setOrientation(VERTICAL);
        setClickable(true);
        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
    }

    public void setTitle(@StringRes int titleRes) {
        title.setText(titleRes);
    }

    public void setIcon(@DrawableRes int iconRes) {
        icon.setImageResource(iconRes);
    }
}
