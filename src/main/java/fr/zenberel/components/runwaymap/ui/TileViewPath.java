package fr.zenberel.components.runwaymap.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable, tiled map image under TileView, which draws the ways and markers over it.
 */
public class TileViewPath extends SubsamplingScaleImageView {

    public TileViewPath(Context context) {
        super(context);
    }

    public TileViewPath(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
