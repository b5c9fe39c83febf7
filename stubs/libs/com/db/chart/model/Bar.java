/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.model;

public class Bar extends ChartEntry {

    public Bar(String label, float value) {
        super(label, value);
    }
}
