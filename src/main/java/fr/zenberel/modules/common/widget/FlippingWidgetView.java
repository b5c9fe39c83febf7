package fr.zenberel.modules.common.widget;

import android.view.ViewGroup;
import android.widget.ViewFlipper;

/**
 * A widget that flips through the pages its Adapter gives (one every few seconds).
 */
public class FlippingWidgetView extends BaseWidgetView {

    /** Gives the pages of a FlippingWidgetView; calls notifyDataSetChanged when they change. */
    public interface Adapter {
        int getCount();

        BaseWidgetView getPage(ViewGroup parent, int position);
    }

    private static final int FLIP_INTERVAL_MS = 5000;

    private Adapter adapter;

    /** The holder's source is the adapter's business; the view only shows the pages. */
    public FlippingWidgetView(ViewGroup parent, WidgetHolder holder) {
        super(new ViewFlipper(parent.getContext()));
        ViewFlipper flipper = getFlipper();
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        flipper.setFlipInterval(FLIP_INTERVAL_MS);
        flipper.setAutoStart(true);
    }

    public BaseWidgetView setAdapter(Adapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
        return this;
    }

    /** Rebuilds the pages from the adapter. */
    public void notifyDataSetChanged() {
        ViewFlipper flipper = getFlipper();
        flipper.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            flipper.addView(adapter.getPage(flipper, i).itemView);
        }
    }

    private ViewFlipper getFlipper() {
        return (ViewFlipper) itemView;
    }
}
