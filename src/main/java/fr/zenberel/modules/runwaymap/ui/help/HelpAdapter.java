/*
 * Holds the fixed legend shown in the runway map's help list. The constructor adds eleven entries,
 * each pairing an icon drawable with a label string. onCreateViewHolder inflates one help-item row
 * per holder, and onBindViewHolder copies the entry's resources into that holder's icon, label and
 * description views.
 */
package fr.zenberel.modules.runwaymap.ui.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.runwaymap.R;

public class HelpAdapter extends ArrayListRecyclerAdapter<HelpItem, HelpAdapter.ViewHolder> {

    /**
     * Only the first entry (location) and the last entry (filter) pass a third, description
     * resource. The order of the add calls here is the order in which the rows are bound.
     */
    public HelpAdapter() {
        add(new HelpItem(R.drawable.lp_common_my_location, R.string.lp_runway_map_help_location, R.string.lp_runway_map_help_location_description));
        add(new HelpItem(R.drawable.lp_runway_hd, R.string.lp_runway_map_help_hd));
        add(new HelpItem(R.drawable.lp_runway_map_help_slope, R.string.lp_runway_map_help_slope));
        add(new HelpItem(R.drawable.lp_runway_map_help_lift, R.string.lp_runway_map_help_lift));
        add(new HelpItem(R.drawable.lp_runway_slope_open, R.string.lp_runway_map_help_trail_open));
        add(new HelpItem(R.drawable.lp_runway_slope_forecast, R.string.lp_runway_map_help_trail_scheduled));
        add(new HelpItem(R.drawable.lp_runway_slope_stopped, R.string.lp_runway_map_help_trail_stopped));
        add(new HelpItem(R.drawable.lp_runway_slope_closed, R.string.lp_runway_map_help_trail_closed));
        add(new HelpItem(R.drawable.lp_runway_slope_out_period, R.string.lp_runway_map_help_trail_off_period));
        add(new HelpItem(R.drawable.lp_runway_snow_groomer, R.string.lp_runway_map_help_groom));
        add(new HelpItem(R.drawable.lp_common_sliders, R.string.lp_runway_map_help_filter, R.string.lp_runway_map_help_filter_description));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches rows itself. The parent is still
        // passed so that the layout root's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_runway_map_help_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpItem item = getItem(position);

        holder.icon.setImageResource(item.iconResId);
        holder.label.setText(item.labelResId);

        // A zero descriptionResId means the entry has no description, and GONE removes the view
        // from the row's layout. Both branches must set visibility because holders are recycled:
        // without the VISIBLE call, a holder reused from a description-less row would keep its
        // description hidden.
        if (item.descriptionResId == 0) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setText(item.descriptionResId);
            holder.description.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final TextView description;

        /**
         * The three child views are looked up once per holder, so binding does not search the view
         * tree each time a row is reused.
         */
        ViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
            description = itemView.findViewById(R.id.description);
        }
    }
}
