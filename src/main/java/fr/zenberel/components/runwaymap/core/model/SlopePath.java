package fr.zenberel.components.runwaymap.core.model;

import android.graphics.PointF;

import java.util.List;

/**
 * One drawn part of a way: its points in level units (see MapLevel).
 */
public class SlopePath {
    private List<PointF> points;

    public List<PointF> getPoints() {
        return points;
    }
}
