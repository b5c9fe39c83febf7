/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.model;

import android.graphics.Color;

/** One value of a set, with its label and its colour. */
public class ChartEntry {

    private final String label;
    private final float value;
    private int color = Color.BLACK;

    ChartEntry(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
