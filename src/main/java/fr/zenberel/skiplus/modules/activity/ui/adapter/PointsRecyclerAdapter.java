/*
 * Shows one cell per statistic, with badges taken from a parallel list: statistics and badges are
 * read at the same position, so badges must be at least as long as statistics. Each bind creates a
 * fresh BadgeRecyclerAdapter for that day's badges, which forwards taps to the listener.
 */
package fr.zenberel.skiplus.modules.activity.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.databinding.FragmentPointsCellBinding;
import fr.zenberel.skiplus.modules.challenge.ui.adapter.BadgeRecyclerAdapter;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * One cell per skied day: its date and total points, the points of its vertical drop and of its badges,
 * and the badges won that day (hidden when none).
 */
public class PointsRecyclerAdapter extends RecyclerView.Adapter<PointsRecyclerAdapter.ViewHolder> {

    public interface OnBadgeClickListener {
        void onBadgeClicked(Badge badge);
    }

    private final List<Statistic> statistics;
    private final List<List<Badge>> badges;
    private final OnBadgeClickListener listener;

    public PointsRecyclerAdapter(List<Statistic> statistics, List<List<Badge>> badges, OnBadgeClickListener listener) {
        this.statistics = statistics;
        this.badges = badges;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(FragmentPointsCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Statistic statistic = statistics.get(position);
        FragmentPointsCellBinding binding = holder.binding;
        String pts = binding.getRoot().getContext().getString(R.string.pts_string);
        // Zero-padded day/month/year: day 5, month 3 gives "05/03/" followed by the four-digit
        // year.
        binding.dateTitle.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", statistic.getDay(), statistic.getMonth(), statistic.getYear()));
        // The day total is drop points plus badge points. For example, 120 and 30 show "150"
        // followed by the points label.
        binding.datePoints.setText((statistic.getPointsDenivele() + statistic.getPointsBadges()) + " " + pts);
        binding.dropPoints.setText(statistic.getPointsDenivele() + " " + pts);
        binding.badgesPoints.setText(statistic.getPointsBadges() + " " + pts);
        List<Badge> dayBadges = badges.get(position);
        // Hidden when there are no badges, though an empty adapter is still attached.
        binding.unblockedBadges.setVisibility(dayBadges.isEmpty() ? View.GONE : View.VISIBLE);
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        BadgeRecyclerAdapter adapter = new BadgeRecyclerAdapter(badge -> {
            listener.onBadgeClicked(badge);
            return Unit.INSTANCE;
        });
        adapter.replaceAll(dayBadges);
        binding.badgesRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final FragmentPointsCellBinding binding;

        ViewHolder(FragmentPointsCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
