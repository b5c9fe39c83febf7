/*
 * Binds search results whose obj is either a WayRepresentation or a BaseItem. Ways take their icon
 * from WayRepresentation and their subtitle from the sector, or the map's name when there is no
 * sector. Items take the category name and clear the icon. setBoldText stores the query, and
 * bold() uses it on the next bind, so the caller must refresh the list after changing it. A click
 * reports the holder's current adapter position through fireOnClick.
 */
package fr.zenberel.modules.runwaymap.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import fr.zenberel.components.runwaymap.R;
import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.components.runwaymap.core.model.WayRepresentation;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.runwaymap.ui.RunwayMapFragment;

/**
 * Search results (lp_runway_search_item): a way with its icon and sector, or a point of interest
 * with its category and a star when it is a favourite; the searched text in bold.
 */
public class SearchAdapter extends ArrayListRecyclerAdapter<RunwayMapFragment.ItemSearch, SearchAdapter.ViewHolder> {

    private final MapData mapData;
    /**
     * The text to highlight in titles; null means no highlighting.
     */
    private String boldText;

    public SearchAdapter(MapData mapData) {
        this.mapData = mapData;
    }

    public void setBoldText(String boldText) {
        this.boldText = boldText;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_runway_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RunwayMapFragment.ItemSearch item = getItem(position);
        String title = null;
        String subTitle = null;
        if (item.obj instanceof WayRepresentation) {
            WayRepresentation representation = (WayRepresentation) item.obj;
            title = representation.getName();
            // A null sector falls back to the map's name, so ways without a sector still get a
            // subtitle.
            subTitle = representation.getSector() != null ? representation.getSector() : mapData.getName();
            WayRepresentation.setWayImageView(representation, holder.icon, true);
        } else if (item.obj instanceof BaseItem) {
            title = ((BaseItem) item.obj).getName();
            subTitle = item.category.getName();
            // Holders are recycled, so the image and background a way row may have set are both
            // reset here.
            holder.icon.setImageResource(0);
            holder.icon.setBackgroundResource(0);
        }
        holder.title.setText(bold(title));
        holder.subTitle.setText(subTitle);
        // Only BaseItem results can be favourites; FavoriteManager is checked on each bind, so a
        // change shows once the row is rebound.
        boolean favorite = item.obj instanceof BaseItem && FavoriteManager.contains(holder.itemView.getContext(), (BaseItem) item.obj);
        holder.favorite.setVisibility(favorite ? View.VISIBLE : View.GONE);
        // The position is read at click time, not bind time, so a row that moved since binding
        // still reports where it is now.
        holder.itemView.setOnClickListener(v -> fireOnClick(holder.getAdapterPosition()));
    }

    /**
     * Returns the text unchanged when either string is null or the query is absent. Otherwise it
     * returns a span with the query's first case-insensitive match in bold.
     */
    private CharSequence bold(String text) {
        if (text == null || boldText == null) {
            return text;
        }
        int start = -1;
        // Tries each start index where the query still fits. For example, title "Grand Col" with
        // query "col" fails at indexes 0 to 5 and matches at 6, so characters 6 to 9 go bold.
        for (int i = 0; i + boldText.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, boldText, 0, boldText.length())) {
                start = i;
                break;
            }
        }
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView favorite;
        final ImageView icon;
        final TextView title;
        final TextView subTitle;

        ViewHolder(View itemView) {
            super(itemView);
            favorite = itemView.findViewById(R.id.favorite);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
        }
    }
}
