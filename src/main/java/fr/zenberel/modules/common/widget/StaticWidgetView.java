package fr.zenberel.modules.common.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * A widget made of one layout.
 */
public abstract class StaticWidgetView extends BaseWidgetView {

    public StaticWidgetView(ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
