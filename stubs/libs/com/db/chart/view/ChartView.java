/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart of data sets between two axis values (given, or else those of the data). The stand-in draws the
 * axes' lines when asked and no labels or tooltips.
 */
public abstract class ChartView extends View {

    final List<ChartSet> data = new ArrayList<>();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Float axisMin;
    private Float axisMax;
    private float borderSpacing;
    private boolean xAxis = true;
    private boolean yAxis = true;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(2);
    }

    public void addData(ChartSet set) {
        data.add(set);
        requestLayout();
    }

    /** Forgets the data and the axis values. */
    public void reset() {
        data.clear();
        axisMin = null;
        axisMax = null;
        invalidate();
    }

    /** The stand-in shows no tooltips. */
    public void dismissAllTooltips() {
    }

    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    public ChartView setAxisBorderValues(int min, int max) {
        axisMin = (float) min;
        axisMax = (float) max;
        return this;
    }

    public ChartView setXLabels(AxisRenderer.LabelPosition position) {
        return this;
    }

    public ChartView setYLabels(AxisRenderer.LabelPosition position) {
        return this;
    }

    public ChartView setXAxis(boolean show) {
        xAxis = show;
        return this;
    }

    public ChartView setYAxis(boolean show) {
        yAxis = show;
        return this;
    }

    /** Draws the data (the stand-in does not animate). */
    public void show() {
        invalidate();
    }

    /** Draws again after entries changed (e.g. their colours). */
    public void notifyDataUpdate() {
        invalidate();
    }

    /** Number of entries of the largest set. */
    int entryCount() {
        int count = 0;
        for (ChartSet set : data) count = Math.max(count, set.size());
        return count;
    }

    float minValue() {
        if (axisMin != null) return axisMin;
        float min = 0;
        for (ChartSet set : data) {
            ChartEntry entry = set.getMin();
            if (entry != null) min = Math.min(min, entry.getValue());
        }
        return min;
    }

    float maxValue() {
        if (axisMax != null) return axisMax;
        float max = 0;
        for (ChartSet set : data) {
            ChartEntry entry = set.getMax();
            if (entry != null) max = Math.max(max, entry.getValue());
        }
        return max;
    }

    /** Height in the drawing area of a value, from its bottom. */
    float valueHeight(float value, RectF area) {
        float min = minValue();
        float range = maxValue() - min;
        if (range <= 0) return 0;
        return Math.max(0, Math.min(1, (value - min) / range)) * area.height();
    }

    /** Width the chart wants for its entries when its layout wraps it. */
    abstract int contentWidth();

    abstract void drawData(Canvas canvas, RectF area);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = contentWidth() + getPaddingLeft() + getPaddingRight() + 2 * (int) borderSpacing;
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF area = new RectF(getPaddingLeft() + borderSpacing, getPaddingTop(),
                getWidth() - getPaddingRight() - borderSpacing, getHeight() - getPaddingBottom());
        if (xAxis) canvas.drawLine(area.left, area.bottom, area.right, area.bottom, axisPaint);
        if (yAxis) canvas.drawLine(area.left, area.top, area.left, area.bottom, axisPaint);
        if (area.width() > 0 && area.height() > 0) drawData(canvas, area);
    }
}
