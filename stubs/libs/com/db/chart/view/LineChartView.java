/*
 * Stand-in for williamchart 2.x (com.db.chart; not project code: no registry serves it), a small working
 * replacement with the members the app calls: line and bar charts of one data set, drawn on a plain canvas.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;

/** Lines through the points, spread evenly over the width, with a dot on each point in its entry's colour. */
public class LineChartView extends ChartView {

    private static final int WRAPPED_STEP_PX = 20;

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
    }

    @Override
    int contentWidth() {
        return entryCount() * WRAPPED_STEP_PX;
    }

    @Override
    void drawData(Canvas canvas, RectF area) {
        for (ChartSet set : data) {
            LineSet lineSet = (LineSet) set;
            int count = set.size();
            if (count == 0) continue;
            float step = count > 1 ? area.width() / (count - 1) : 0;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                float x = area.left + i * step;
                float y = area.bottom - valueHeight(set.getEntry(i).getValue(), area);
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            line.setColor(lineSet.getColor());
            line.setStrokeWidth(lineSet.getThickness());
            line.setPathEffect(lineSet.getDashedIntervals() == null ? null : new DashPathEffect(lineSet.getDashedIntervals(), 0));
            canvas.drawPath(path, line);
            if (lineSet.getDotsRadius() <= 0) continue;
            for (int i = 0; i < count; i++) {
                ChartEntry entry = set.getEntry(i);
                float x = area.left + i * step;
                float y = area.bottom - valueHeight(entry.getValue(), area);
                dot.setStyle(Paint.Style.FILL);
                dot.setColor(entry.getColor());
                canvas.drawCircle(x, y, lineSet.getDotsRadius(), dot);
                if (lineSet.getDotsStrokeThickness() > 0) {
                    dot.setStyle(Paint.Style.STROKE);
                    dot.setStrokeWidth(lineSet.getDotsStrokeThickness());
                    dot.setColor(lineSet.getDotsStrokeColor());
                    canvas.drawCircle(x, y, lineSet.getDotsRadius(), dot);
                }
            }
        }
    }
}
