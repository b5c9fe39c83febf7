package fr.zenberel.skiplus.modules.activity.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.modules.common.utils.TimeUtils;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;

import java.util.List;

/**
 * The totals of a list of skied days: distance, vertical drop, best max speed (when speeds are shown) and
 * time on the slopes, in the user's units. As a season's header it takes the darker colour.
 */
public class NumbersViewHolder extends RecyclerView.ViewHolder {

    private static final long FADE_IN_MS = 600;

    private final boolean shouldDisplaySpeed;

    public NumbersViewHolder(View view, boolean isHeaderMode, boolean shouldDisplaySpeed) {
        super(view);
        this.shouldDisplaySpeed = shouldDisplaySpeed;
        if (isHeaderMode) {
            view.setBackgroundResource(R.color.app_primary_dark);
        }
        view.findViewById(R.id.speedGroup).setVisibility(shouldDisplaySpeed ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the totals; animated, the row fades in. Distances are in metres, speeds in m/s, durations in
     * seconds: 12,600 m and 9,800 m give 22 km.
     */
    public void setStatistics(List<Statistic> statistics, boolean animate) {
        boolean metric = SettingsManager_.getInstance_(itemView.getContext()).isDistanceUnitMetric();
        double distance = 0;
        double drop = 0;
        double speed = 0;
        long duration = 0;
        for (Statistic statistic : statistics) {
            distance += statistic.getDistance() / 1000.0;
            drop += statistic.getDenivele();
            speed = Math.max(speed, statistic.getMaxSpeed() * 3.6);
            duration += statistic.getDuration();
        }
        if (!metric) {
            distance = DistanceUtils.convertKmToMiles(distance);
            drop = DistanceUtils.convertMeterToFeet(drop);
            speed = DistanceUtils.convertKmToMiles(speed);
        }
        set(R.id.distanceValue, String.valueOf(Math.round(distance)));
        set(R.id.distanceLabel, DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DISTANCE, metric));
        set(R.id.dropValue, String.valueOf(Math.round(drop)));
        set(R.id.dropLabel, DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, metric));
        set(R.id.speedValue, shouldDisplaySpeed ? String.valueOf(Math.round(speed)) : "");
        set(R.id.speedLabel, DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.SPEED, metric));
        set(R.id.durationValue, TimeUtils.formatTimeHourMinutes(duration * 1000L));
        if (animate) {
            itemView.setAlpha(0f);
            itemView.animate().alpha(1f).setDuration(FADE_IN_MS).start();
        }
    }

    private void set(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }
}
