/*
 * Lists a ranking with an optional header row. setData replaces the mode, the user's own Rank and
 * the list, then redraws everything. When user is non-null, position 0 is the header and every
 * skier moves down one position. getItemViewType, getItemCount and onBindViewHolder all apply that
 * same offset. Header and item cells share bind for place, name, value and picture. Item cells
 * also swap the place text for a medal image when the place is 1 to 3.
 */
package fr.zenberel.skiplus.modules.ranking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.ui.CircleImageView;
import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.skiplus.modules.ranking.R;
import fr.zenberel.skiplus.modules.ranking.core.model.Rank;
import fr.zenberel.skiplus.modules.ranking.core.model.RankMode;
import fr.zenberel.skiplus.modules.ranking.core.model.Ranking;
import fr.zenberel.skiplus.modules.ranking.databinding.SpRankingRankHeaderBinding;
import fr.zenberel.skiplus.modules.ranking.databinding.SpRankingRankItemBinding;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking: the user's own place first (sp_ranking_rank_header) when they have one, then every skier
 * (sp_ranking_rank_item), the first three with their medal.
 */
public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: the header holds the user's own place, and an item holds one skier.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    /**
     * Indexed by place minus one: 1 gold, 2 silver, 3 bronze.
     */
    private static final int[] MEDALS = {R.drawable.sp_ranking_gold, R.drawable.sp_ranking_silver,
            R.drawable.sp_ranking_bronze};

    /**
     * Null means there is no header row.
     */
    private Rank user;
    private final List<Rank> ranks = new ArrayList<>();
    /**
     * POINTS until the first setData.
     */
    private RankMode mode = RankMode.POINTS;

    public void setData(Ranking ranking, RankMode mode) {
        this.mode = mode;
        user = ranking.getUser();
        ranks.clear();
        // A null list from the ranking leaves the rows empty.
        if (ranking.getRanks() != null) {
            ranks.addAll(ranking.getRanks());
        }
        // The header can appear or disappear, so every position may shift, and the whole list is
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: user set and 5 ranks give 6 rows. Position 0 is the header and position 3 shows
        // ranks.get(2).
        return user != null && position == 0 ? HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        // One row more than the list when the header is shown.
        return ranks.size() + (user != null ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new HeaderViewHolder(SpRankingRankHeaderBinding.inflate(inflater, parent, false));
        }
        return new ItemViewHolder(SpRankingRankItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            SpRankingRankHeaderBinding binding = ((HeaderViewHolder) holder).binding;
            bind(user, binding.rank, binding.name, binding.points, binding.profile);
        } else {
            SpRankingRankItemBinding binding = ((ItemViewHolder) holder).binding;
            // Removes the header offset.
            Rank rank = ranks.get(user != null ? position - 1 : position);
            bind(rank, binding.rank, binding.name, binding.points, binding.profile);
            // The medal follows the skier's place, not the row position. Places 0 or below, and 4
            // or above, keep the number.
            boolean medal = rank.getRank() >= 1 && rank.getRank() <= MEDALS.length;
            binding.rankImage.setVisibility(medal ? View.VISIBLE : View.GONE);
            // Exactly one of the image and the text is visible. Both are set on every bind because
            // holders are reused for other places.
            binding.rank.setVisibility(medal ? View.GONE : View.VISIBLE);
            if (medal) {
                // Example: place 2 reads MEDALS[1], silver.
                binding.rankImage.setImageResource(MEDALS[rank.getRank() - 1]);
            }
        }
    }

    private void bind(Rank rank, TextView rankView, TextView name, TextView points, CircleImageView profile) {
        Context context = rankView.getContext();
        rankView.setText(String.valueOf(rank.getRank()));
        // First name and name are formatted by sp_ranking_name.
        name.setText(context.getString(R.string.sp_ranking_name, rank.getFirstname(), rank.getName()));
        points.setText(formatValue(context, rank.getValue()));
        // Without a picture path the default drawable is shown. With one, the same drawable stands
        // in while the image loads.
        if (rank.getPicture() != null) {
            Picasso.get().load(ConfigHelper.getInstance(context).getUrlWebService() + rank.getPicture())
                    .placeholder(R.drawable.sp_ranking_profile).into(profile);
        } else {
            profile.setImageResource(R.drawable.sp_ranking_profile);
        }
    }

    /** The value in the unit of the mode: points, vertical drop in m or ft, distance in km or mi by the unit setting. */
    private String formatValue(Context context, double value) {
        // Read on every call, so a change of units shows at the next bind.
        boolean metric = SettingsManager_.getInstance_(context).isDistanceUnitMetric();
        switch (mode) {
            case VERTICAL_DROP:
                // Rounded to whole units. Example: 1234.6 m gives 1235 in metric; in imperial it
                // is converted to feet first, then rounded.
                return context.getString(R.string.sp_ranking_vertical_drop_value, Math.round(metric ? value : DistanceUtils.convertMeterToFeet(value)),
                        DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, metric));
            case DISTANCE:
                // Not rounded here. Example: 12500 m gives 12.5 in metric, and the string resource
                // sets the decimals shown.
                return context.getString(R.string.sp_ranking_distance_value, metric ? value / 1000 : DistanceUtils.convertMeterToMiles(value),
                        DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DISTANCE, metric));
            default:
                // POINTS, and any other mode, is shown rounded.
                return context.getString(R.string.sp_ranking_points_value, Math.round(value));
        }
    }

    /**
     * Keeps the header binding so onBindViewHolder can reach its views.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final SpRankingRankHeaderBinding binding;

        HeaderViewHolder(SpRankingRankHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Keeps the item binding, including the medal image view.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final SpRankingRankItemBinding binding;

        ItemViewHolder(SpRankingRankItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
