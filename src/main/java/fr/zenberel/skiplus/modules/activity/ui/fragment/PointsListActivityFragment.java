/*
 * afterViews sets a vertical layout on the list and starts loadData. loadData reads the days
 * either for every resort or for the configured resort only, keeps those with a duration, orders
 * them and fetches each day's badges. refreshDisplay hands the two parallel lists to the adapter,
 * where index i of the badges belongs to day i. binding must be set by onCreateView before
 * afterViews or refreshDisplay runs.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.databinding.FragmentPointsBinding;
import fr.zenberel.skiplus.modules.activity.ui.adapter.PointsRecyclerAdapter;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.BadgeFragment_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * The points of each skied day, newest first: the day's total, those of its vertical drop and of its
 * badges, and the badges won that day (a tap opens the badge). Days are those the dashboard counts.
 */
public class PointsListActivityFragment extends AbstractModuleFragment {

    /**
     * Set in onCreateView and never cleared here; afterViews and refreshDisplay fail with
     * NullPointerException if they run before it is set.
     */
    FragmentPointsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (binding = FragmentPointsBinding.bind(inflateViewWithTheme(inflater, container, R.layout.fragment_points))).getRoot();
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.fragment_activity_points));
    }

    public void afterViews() {
        binding.mPointsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadData();
    }

    public void loadData() {
        TrackingDBHelper db = TrackingDBHelper.getInstance(requireContext());
        List<Statistic> statistics = ClientConfig.getInstance().isNotResort() ? db.getStatisticList()
                : db.getStatisticListForIdStation(ClientConfig.getInstance().skiPlusResortId);
        // Days with zero duration are dropped. The comparator compares b with a, so later dates
        // come first: 14 Feb sorts before 3 Feb.
        statistics = statistics.stream().filter(s -> s.getDuration() != 0)
                .sorted((a, b) -> day(b, 0).compareTo(day(a, 0))).collect(Collectors.toList());
        List<List<Badge>> badges = new ArrayList<>();
        for (Statistic statistic : statistics) {
            // Badges dated from midnight to the last millisecond of the day; for 3 Feb that is 3
            // Feb 00:00:00.000 through 3 Feb 23:59:59.999.
            badges.add(db.getBadgeListForDates(day(statistic, 0).getMillis(), day(statistic, 1).getMillis() - 1));
        }
        refreshDisplay(statistics, badges);
    }

    /** Midnight of the day's date, plus days. */
    private static DateTime day(Statistic statistic, int plusDays) {
        // Built in the default time zone, so the day bounds follow the device's zone; an
        // impossible date in a Statistic throws here.
        return new DateTime(statistic.getYear(), statistic.getMonth(), statistic.getDay(), 0, 0).plusDays(plusDays);
    }

    public void refreshDisplay(List<Statistic> statistics, List<List<Badge>> badges) {
        // The empty view shows only when no day is left after the filter. The adapter is replaced
        // on every call, and a tapped badge opens its own page through the builder.
        binding.mEmptyLayout.setVisibility(statistics.isEmpty() ? View.VISIBLE : View.GONE);
        binding.mPointsRecyclerView.setAdapter(new PointsRecyclerAdapter(statistics, badges, badge -> {
            BadgeFragment_.FragmentBuilder_ builder = BadgeFragment_.builder();
            builder.arg("ARG_ID_BADGE", badge.getId());
            startFragment(builder);
        }));
    }
}
