package fr.zenberel.components.runwaymap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable, tiled map image under TileView, which draws the ways and markers over it.
 */
public class TileViewPath extends SubsamplingScaleImageView {

    private Runnable drawListener;

    public TileViewPath(Context context) {
        super(context);
    }

    public TileViewPath(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /** Runs at each draw of the ready image, once a scale or centre set in code is applied. */
    public void setDrawListener(Runnable drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawListener != null && isReady()) {
            drawListener.run();
        }
    }
}
