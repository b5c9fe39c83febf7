package fr.zenberel.modules.common.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A home widget: holds the view that the home shows for a Source.
 */
public abstract class BaseWidgetView extends RecyclerView.ViewHolder {

    public BaseWidgetView(@NonNull View itemView) {
        super(itemView);
    }
}
