/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

/** The entries of one set, in order. */
public abstract class ChartSet {

    private final List<ChartEntry> entries = new ArrayList<>();

    void addEntry(ChartEntry entry) {
        entries.add(entry);
    }

    public ChartEntry getEntry(int index) {
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }

    /** The entry of the smallest value (the first of them), null for an empty set. */
    public ChartEntry getMin() {
        ChartEntry min = null;
        for (ChartEntry entry : entries) {
            if (min == null || entry.getValue() < min.getValue()) min = entry;
        }
        return min;
    }

    /** The entry of the largest value (the first of them), null for an empty set. */
    public ChartEntry getMax() {
        ChartEntry max = null;
        for (ChartEntry entry : entries) {
            if (max == null || entry.getValue() > max.getValue()) max = entry;
        }
        return max;
    }
}
