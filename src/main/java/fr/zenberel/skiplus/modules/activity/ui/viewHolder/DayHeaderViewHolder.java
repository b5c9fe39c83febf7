/*
 * Holder for a season header row: the season text view is looked up once, so a recycled header
 * only needs setSeason.
 */
package fr.zenberel.skiplus.modules.activity.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.activity.R;

/**
 * The header of a season in the skied days.
 */
public class DayHeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView season;

    public DayHeaderViewHolder(View view) {
        super(view);
        season = view.findViewById(R.id.season);
    }

    public void setSeason(String season) {
        this.season.setText(season);
    }
}
