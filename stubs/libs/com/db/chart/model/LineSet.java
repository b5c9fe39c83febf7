/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.model;

import android.graphics.Color;

/** A line through its points, with dots on them (each dot in its entry's colour). */
public class LineSet extends ChartSet {

    private int color = Color.BLACK;
    private float thickness = 4;
    private float[] dashed;
    private float dotsRadius;
    private float dotsStrokeThickness;
    private int dotsStrokeColor = Color.BLACK;

    public void addPoint(Point point) {
        addEntry(point);
    }

    /** The colour of every dot (an entry's own colour may then change one). */
    public LineSet setDotsColor(int color) {
        for (int i = 0; i < size(); i++) getEntry(i).setColor(color);
        return this;
    }

    public LineSet setDotsRadius(float radius) {
        dotsRadius = radius;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setDashed(float[] intervals) {
        dashed = intervals;
        return this;
    }

    /** The stand-in draws straight segments only. */
    public LineSet setSmooth(boolean smooth) {
        return this;
    }

    public LineSet setDotsStrokeThickness(float thickness) {
        dotsStrokeThickness = thickness;
        return this;
    }

    public LineSet setDotsStrokeColor(int color) {
        dotsStrokeColor = color;
        return this;
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public float[] getDashedIntervals() {
        return dashed;
    }

    public float getDotsRadius() {
        return dotsRadius;
    }

    public float getDotsStrokeThickness() {
        return dotsStrokeThickness;
    }

    public int getDotsStrokeColor() {
        return dotsStrokeColor;
    }
}
