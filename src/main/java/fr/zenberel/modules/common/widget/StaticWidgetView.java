package fr.zenberel.modules.common.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import fr.zenberel.modules.common.R;

/**
 * A widget made of one layout, given directly or by its widget type. Its name view is the one
 * with the id "name", when the layout has one.
 */
public abstract class StaticWidgetView extends BaseWidgetView {

    protected TextView name;

    public StaticWidgetView(ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        name = itemView.findViewById(R.id.name);
    }

    /** Widget types: "FAVORITE" (an item of the favourites: picture, name, app name, star). */
    public StaticWidgetView(ViewGroup parent, String widgetType) {
        this(parent, layoutOf(widgetType));
    }

    @LayoutRes
    private static int layoutOf(String widgetType) {
        if ("FAVORITE".equals(widgetType)) {
            return R.layout.lp_common_widget_favorite;
        }
        throw new IllegalArgumentException("No layout for the widget type " + widgetType);
    }
}
