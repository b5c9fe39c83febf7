// Placeholder until branch issue-14 (the Ski+ activity module) is merged; not project code. Delete with stubs/pending-issue-14.
package fr.zenberel.skiplus.modules.activity.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

public class SkiPlusWidgetAdapter implements FlippingWidgetView.Adapter {
    public SkiPlusWidgetAdapter(Context context, FlippingWidgetView view, SkiPlusConfiguration configuration, WidgetHolder holder) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public BaseWidgetView getPage(ViewGroup parent, int position) {
        return null;
    }
}
