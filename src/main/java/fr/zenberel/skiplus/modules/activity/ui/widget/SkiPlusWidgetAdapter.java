/*
 * Builds the page texts once, in the constructor, and serves them to the flipping widget by
 * position. Nothing is read again later, so the counts reflect the database when the adapter was
 * made. With no signed-in user it stops after a single page. Otherwise it counts the current
 * season's days that have a duration and sums their points.
 */
package fr.zenberel.skiplus.modules.activity.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.utils.SeasonUtils;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.StaticWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The Ski+ banner of the home: for a signed-in user, the skied days of the current season, then their
 * points (the points page only when the configuration shows points); otherwise one page that invites to
 * track ski days. Days are those of the resort in a resort build, as on the dashboard.
 */
public class SkiPlusWidgetAdapter implements FlippingWidgetView.Adapter {

    private final List<String> pages = new ArrayList<>();

    public SkiPlusWidgetAdapter(Context context, FlippingWidgetView view, SkiPlusConfiguration configuration, WidgetHolder holder) {
        // A user id of 0 is taken as nobody signed in; the single sign-in page skips all database
        // reads.
        if (ConfigHelper.getInstance(context).getCurrentUserId() == 0) {
            pages.add(context.getString(R.string.skiplus_widget_sign_in));
            return;
        }
        TrackingDBHelper db = TrackingDBHelper.getInstance(context);
        List<Statistic> statistics = ClientConfig.getInstance().isNotResort() ? db.getStatisticList()
                : db.getStatisticListForIdStation(ClientConfig.getInstance().skiPlusResortId);
        String season = SeasonUtils.getSeasonForDate(DateTime.now());
        int days = 0;
        int points = 0;
        for (Statistic statistic : statistics) {
            // A day counts only if its duration is nonzero and SeasonUtils places its date in the
            // same season as today's date.
            if (statistic.getDuration() != 0 && season.equals(SeasonUtils.getSeasonForDate(
                    new DateTime(statistic.getYear(), statistic.getMonth(), statistic.getDay(), 0, 0)))) {
                days++;
                // A day's points are its badge points plus its vertical-drop points: 40 and 25 add
                // up to 65.
                points += statistic.getPointsBadges() + statistic.getPointsDenivele();
            }
        }
        pages.add(context.getString(R.string.skiplus_widget_days, days));
        if (configuration.getVisibleCategories().contains(SkiPlusConfiguration.Category.POINTS)) {
            pages.add(context.getString(R.string.skiplus_widget_points, points));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public BaseWidgetView getPage(ViewGroup parent, int position) {
        // A new page view is made on every call; position must be below getCount, or pages.get
        // throws IndexOutOfBoundsException.
        StaticWidgetView page = new StaticWidgetView(parent, R.layout.skiplus_widget_page) { };
        ((TextView) page.itemView.findViewById(R.id.widgetText)).setText(pages.get(position));
        return page;
    }
}
