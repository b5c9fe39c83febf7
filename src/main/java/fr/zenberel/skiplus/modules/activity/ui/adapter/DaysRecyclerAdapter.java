/*
 * Lists recorded days grouped by season, with two header rows per season (a sticky season title
 * and a season-totals numbers block) followed by one cell per day. setStatistics groups the days
 * into an insertion-ordered map keyed by season. The inherited StatisticsRecyclerAdapter helpers
 * use that map and mHeadersNumber to turn positions into headers, seasons or single statistics.
 * Every bound row gets superslim layout params that tie it to its season's first position. Taps on
 * a day cell are forwarded to the OnItemListener.
 */
package fr.zenberel.skiplus.modules.activity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.modules.common.utils.SeasonUtils;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.viewHolder.DayCellViewHolder;
import fr.zenberel.skiplus.modules.activity.ui.viewHolder.DayHeaderViewHolder;
import fr.zenberel.skiplus.modules.activity.ui.viewHolder.NumbersViewHolder;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;

public class DaysRecyclerAdapter extends StatisticsRecyclerAdapter {

    /**
     * View type codes chosen by getItemViewType; the sticky title and the numbers block together
     * make up the two header rows per season.
     */
    private static final int NUMBERS_HEADER = 0;
    private static final int CELL = 1;
    private static final int STICKY_HEADER = 2;

    private OnItemListener mListener;
    /**
     * Default-locale number format, used to print the elevation value with grouping.
     */
    private NumberFormat format = NumberFormat.getNumberInstance();

    private Context mContext;
    private SkiPlusConfiguration mConfiguration;

    public DaysRecyclerAdapter(Context context, SkiPlusConfiguration configuration, OnItemListener listener) {
        this.mContext = context;
        this.mConfiguration = configuration;
        this.mListener = listener;
        this.mStatistics = new ArrayList<>();
        this.mStatisticsBySeason = new LinkedHashMap<>();
        // Two header rows per season. This must match the header checks in getItemViewType().
        mHeadersNumber = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh = null;

        switch (type) {
            case NUMBERS_HEADER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_activity_numbers, parent, false);
                vh = new NumbersViewHolder(view, true, mConfiguration.shouldDisplaySpeed());
            }
            break;
            case CELL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_days_cell, parent, false);
                vh = new DayCellViewHolder(view);
            }
            break;
            case STICKY_HEADER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_days_header, parent, false);
                vh = new DayHeaderViewHolder(view);
            }
            break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The layout params are read before binding and written back at the end so the row keeps
        // its section settings.
        LayoutManager.LayoutParams lp = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        int viewType = getItemViewType(position);

        switch (viewType) {
            case NUMBERS_HEADER: {
                ((NumbersViewHolder) holder).setStatistics(seasonStatisticForPosition(position), true);
            }
            break;
            case CELL: {
                final Statistic statistic = statisticForPosition(position);

                // Distance is divided by 1000 and later rounded, e.g. 12345 gives 12.345 and is
                // shown as 12. Elevation is truncated to int before any feet conversion.
                double distance = (statistic.getDistance()) / 1000F;
                int denivele = (int) statistic.getDenivele();

                boolean isMetric = SettingsManager_.getInstance_(holder.itemView.getContext()).isDistanceUnitMetric();

                if (!isMetric) {
                    denivele = (int) DistanceUtils.convertMeterToFeet(denivele);
                    distance = DistanceUtils.convertKmToMiles(distance);
                }

                // The month name is looked up at index month - 1, so months must be 1 to 12. Days
                // below 10 are padded to two digits. The station name falls back to "- - -" when
                // the statistic has no station or the lookup gives no name.
                final int points = (0 + statistic.getPointsBadges() + statistic.getPointsDenivele());

                ((DayCellViewHolder) holder).setMonthDayResortAndNumbers(mContext.getResources().getStringArray(R.array.months)[statistic.getMonth() - 1], statistic.getDay() < 10 ? "0" + statistic.getDay() : statistic.getDay() + "", TrackingDBHelper.getInstance(mContext).searchStationWithId(statistic.getStation() == null ? -1 : statistic.getStation().getId()) == null || TrackingDBHelper.getInstance(mContext).searchStationWithId(statistic.getStation() == null ? -1 : statistic.getStation().getId()).getName() == null ? "- - -" : TrackingDBHelper.getInstance(mContext).searchStationWithId(statistic.getStation() == null ? -1 : statistic.getStation().getId()).getName(), mContext.getString(R.string.fragment_days_numbers_format, format.format(denivele), DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, isMetric), Math.round(distance) + "", DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DISTANCE, isMetric), points + "", mContext.getString(R.string.pts_string)));

                ((DayCellViewHolder) holder).setOnOpenClickListener(v -> mListener.onItemClicked(statistic));
                ((DayCellViewHolder) holder).setOnDeleteClickListener(v -> mListener.onDeleteItemClicked(statistic));
            }
            break;
            case STICKY_HEADER: {
                // The season label is recomputed from the first day of the section; a group is
                // never empty because it is only created when a statistic is added to it.
                List<Statistic> currentStatistics = seasonStatisticForPosition(position);
                String season = SeasonUtils.getSeasonForDate(new DateTime(
                    currentStatistics.get(0).getYear(),
                    currentStatistics.get(0).getMonth(),
                    currentStatistics.get(0).getDay(),
                    0,
                    0));

                ((DayHeaderViewHolder) holder).setSeason(season);
            }
            break;
        }

        // Every row, header or cell, joins a linear section whose first position is its season's
        // first row, which lets the season title stick.
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(sectionFirstPositionForPosition(position));
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        // The title check takes precedence, so the numbers-block check only applies to rows that
        // are not season titles.
        if (isHeaderForPosition(position)) return STICKY_HEADER;
        if (isAnotherHeaderForPosition(2, position)) return NUMBERS_HEADER;
        return CELL;
    }

    @Override
    public int getItemCount() {
        // Day count plus two header rows per season, e.g. 5 days across 2 seasons give 5 + 2 × 2 =
        // 9 rows.
        int currentCount = mStatistics.size();
        currentCount += (mStatisticsBySeason.size() * mHeadersNumber);

        return currentCount;
    }

    /**
     * Replaces the list and rebuilds the grouping from scratch. Seasons appear in order of their
     * first day in the input, because put on an existing key keeps its place. Days keep input
     * order within their season, and the whole list is refreshed.
     */
    public void setStatistics(List<Statistic> statistics) {
        this.mStatistics = statistics;
        mStatisticsBySeason = new LinkedHashMap<>();

        for (Statistic statistic : mStatistics) {
            String season = SeasonUtils.getSeasonForDate(new DateTime(statistic.getYear(), statistic.getMonth(), statistic.getDay(), 0, 0));
            List<Statistic> currentGrouped = mStatisticsBySeason.get(season);
            if (currentGrouped == null) currentGrouped = new ArrayList<>();
            currentGrouped.add(statistic);
            mStatisticsBySeason.put(season, currentGrouped);
        }

        notifyDataSetChanged();
    }

    /**
     * Callbacks for a day cell's open and delete actions, each receiving that cell's statistic.
     */
    public interface OnItemListener {
        void onItemClicked(Statistic statistic);

        void onDeleteItemClicked(Statistic statistic);
    }
}
