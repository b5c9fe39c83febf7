/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;

/** Bars of equal width from the bottom, each in its entry's colour, with the given spacing between them. */
public class BarChartView extends ChartView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barSpacing;
    private float roundCorners;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarSpacing(float spacing) {
        barSpacing = spacing;
    }

    public void setRoundCorners(float radius) {
        roundCorners = radius;
    }

    /** Wrapped, each bar is as wide as the spacing. */
    @Override
    int contentWidth() {
        int count = entryCount();
        return count == 0 ? 0 : (int) (count * 2 * barSpacing - barSpacing);
    }

    @Override
    void drawData(Canvas canvas, RectF area) {
        int count = entryCount();
        if (count == 0) return;
        float barWidth = Math.max(1, (area.width() - barSpacing * (count - 1)) / count);
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                ChartEntry entry = set.getEntry(i);
                float left = area.left + i * (barWidth + barSpacing);
                paint.setColor(entry.getColor());
                canvas.drawRoundRect(new RectF(left, area.bottom - valueHeight(entry.getValue(), area), left + barWidth, area.bottom),
                        roundCorners, roundCorners, paint);
            }
        }
    }
}
