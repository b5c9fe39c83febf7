package fr.zenberel.skiplus.modules.activity.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of skied days in sections, one per season in the map's order: each section has mHeadersNumber
 * header rows, then its days. Example with 2 headers: seasons of 3 and 2 days give rows 0-1 headers, 2-4
 * days, 5-6 headers, 7-8 days.
 */
public abstract class StatisticsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Statistic> mStatistics;
    protected LinkedHashMap<String, List<Statistic>> mStatisticsBySeason;
    protected int mHeadersNumber;

    /** The days of the section of this row. */
    protected List<Statistic> seasonStatisticForPosition(int position) {
        int first = 0;
        for (List<Statistic> season : mStatisticsBySeason.values()) {
            int next = first + mHeadersNumber + season.size();
            if (position < next) {
                return season;
            }
            first = next;
        }
        throw new IndexOutOfBoundsException("no section at row " + position);
    }

    /** The day of this row (a day row, not a header). */
    protected Statistic statisticForPosition(int position) {
        return seasonStatisticForPosition(position).get(position - sectionFirstPositionForPosition(position) - mHeadersNumber);
    }

    /** The row of the first header of this row's section. */
    protected int sectionFirstPositionForPosition(int position) {
        int first = 0;
        for (Map.Entry<String, List<Statistic>> season : mStatisticsBySeason.entrySet()) {
            int next = first + mHeadersNumber + season.getValue().size();
            if (position < next) {
                return first;
            }
            first = next;
        }
        throw new IndexOutOfBoundsException("no section at row " + position);
    }

    /** Whether the row is its section's first header. */
    protected boolean isHeaderForPosition(int position) {
        return isAnotherHeaderForPosition(1, position);
    }

    /** Whether the row is its section's header of this number (1: the first). */
    protected boolean isAnotherHeaderForPosition(int headerNumber, int position) {
        return headerNumber <= mHeadersNumber && position - sectionFirstPositionForPosition(position) == headerNumber - 1;
    }
}
