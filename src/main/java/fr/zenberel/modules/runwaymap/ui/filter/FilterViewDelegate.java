/*
 * Builds the filter list from the categories and ways it is given and reports the ticked ones to
 * the listener. The two unchecked-ID sets are the only filter state. Each setupFilter rebuilds
 * every view and reads its checkbox states from these sets but never clears them, so choices
 * survive new data. Every checkbox change updates a set and calls report, which walks the latest
 * categories and ways again.
 */
package fr.zenberel.modules.runwaymap.ui.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fr.zenberel.components.runwaymap.core.model.Way;
import fr.zenberel.components.runwaymap.core.model.WayRepresentation;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.runwaymap.core.model.Category;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.modules.runwaymap.databinding.LpRunwayMapFilterGroupViewBinding;
import fr.zenberel.modules.runwaymap.databinding.LpRunwayMapFilterItemViewBinding;

/**
 * The filter list: one switch per category and, when ways are drawn, one per way of the category.
 * Reports the ticked categories and ways after each setup and each change. What the user
 * unticked stays unticked across the refreshes of the data.
 */
public class FilterViewDelegate {

    public interface OnFilterChangeListener {
        void onFilterChange(List<Way> filteredWays, List<Category> filteredCategories);
    }

    private final Context context;
    private final OnFilterChangeListener listener;
    /**
     * IDs of unticked categories; they persist across setupFilter calls, even for categories no
     * longer present.
     */
    private final Set<Long> uncheckedCategories = new HashSet<>();
    /**
     * IDs of unticked ways, kept the same way as the categories.
     */
    private final Set<Long> uncheckedWays = new HashSet<>();
    private List<Category> categories = new ArrayList<>();
    private List<Way> ways = new ArrayList<>();

    public FilterViewDelegate(Context context, OnFilterChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setupFilter(ViewGroup filterList, ArrayList<Category> categories, ArrayList<Way> ways, boolean drawWays) {
        this.categories = categories;
        this.ways = ways;
        // Old rows are removed before inflating, so calling setup again does not stack duplicate
        // rows.
        filterList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Category category : categories) {
            LpRunwayMapFilterGroupViewBinding group = LpRunwayMapFilterGroupViewBinding.inflate(inflater, filterList, true);
            group.text.setText(category.getName());
            if (!StringUtils.isEmpty(category.getIconUrl())) {
                Picasso.get().load(category.getIconUrl()).into(group.icon);
            }
            // The state is set before the listener is attached, so restoring it does not trigger a
            // report for each row.
            group.checkbox.setChecked(!uncheckedCategories.contains(category.getId()));
            group.checkbox.setOnCheckedChangeListener((button, checked) -> {
                toggle(uncheckedCategories, category.getId(), checked);
                // Unticking a category hides its way rows but leaves their own ticks unchanged.
                group.subFilters.setVisibility(checked ? View.VISIBLE : View.GONE);
                report();
            });
            group.subFilters.setVisibility(group.checkbox.isChecked() ? View.VISIBLE : View.GONE);
            if (drawWays) {
                addWays(inflater, group.subFilters, category);
            }
        }
        // One report after the whole list is built, so the listener starts in step with the
        // restored ticks.
        report();
    }

    private void addWays(LayoutInflater inflater, ViewGroup subFilters, Category category) {
        // A category with no icons gets no way rows.
        if (category.getSkiIcons() == null) {
            return;
        }
        for (TileMarker marker : category.getSkiIcons()) {
            // Only SCHEDULE markers whose data is a Way get a row; other markers are skipped.
            if (marker.getMapType() == TileMarker.MapType.SCHEDULE && marker.getData() instanceof Way) {
                Way way = (Way) marker.getData();
                LpRunwayMapFilterItemViewBinding item = LpRunwayMapFilterItemViewBinding.inflate(inflater, subFilters, true);
                item.text.setText(way.getName());
                WayRepresentation.setWayImageView(way.getWayRepresentation(), item.icon, true);
                item.checkbox.setChecked(!uncheckedWays.contains(way.getId()));
                item.checkbox.setOnCheckedChangeListener((button, checked) -> {
                    toggle(uncheckedWays, way.getId(), checked);
                    report();
                });
            }
        }
    }

    /**
     * Ticking removes the ID and unticking adds it; as a set, repeated calls leave a single entry.
     */
    private static void toggle(Set<Long> unchecked, long id, boolean checked) {
        if (checked) {
            unchecked.remove(id);
        } else {
            unchecked.add(id);
        }
    }

    /**
     * Categories and ways are filtered separately: a way stays in filteredWays while its own ID is
     * ticked, even if its category is unticked. Example: with category 2 unticked and way 7
     * unticked, the report holds every category but 2 and every way but 7.
     */
    private void report() {
        List<Category> filteredCategories = new ArrayList<>();
        for (Category category : categories) {
            if (!uncheckedCategories.contains(category.getId())) {
                filteredCategories.add(category);
            }
        }
        List<Way> filteredWays = new ArrayList<>();
        for (Way way : ways) {
            if (!uncheckedWays.contains(way.getId())) {
                filteredWays.add(way);
            }
        }
        listener.onFilterChange(filteredWays, filteredCategories);
    }
}
