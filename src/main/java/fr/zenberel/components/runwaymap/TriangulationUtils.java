package fr.zenberel.components.runwaymap;

import android.graphics.PointF;

import fr.zenberel.components.runwaymap.model.Triangulation;

/**
 * Projects a GPS position onto a map image through its triangulation.
 */
public final class TriangulationUtils {

    private TriangulationUtils() {
    }

    /**
     * The point on the image (fractions of its size) of the position, interpolated in the triangle
     * that holds it; null when no triangle holds it (the position is outside the map).
     */
    public static PointF performTriangulation(Triangulation t, double longitude, double latitude) {
        if (t == null || !t.hasData()) {
            return null;
        }
        for (int[] triangle : t.getTriangles()) {
            Triangulation.ControlPoint a = t.getPoints().get(triangle[0]);
            Triangulation.ControlPoint b = t.getPoints().get(triangle[1]);
            Triangulation.ControlPoint c = t.getPoints().get(triangle[2]);
            // Barycentric coordinates of the position in the triangle, on the ground
            double det = (b.getLatitude() - c.getLatitude()) * (a.getLongitude() - c.getLongitude())
                    + (c.getLongitude() - b.getLongitude()) * (a.getLatitude() - c.getLatitude());
            if (det == 0) {
                continue;
            }
            double wa = ((b.getLatitude() - c.getLatitude()) * (longitude - c.getLongitude())
                    + (c.getLongitude() - b.getLongitude()) * (latitude - c.getLatitude())) / det;
            double wb = ((c.getLatitude() - a.getLatitude()) * (longitude - c.getLongitude())
                    + (a.getLongitude() - c.getLongitude()) * (latitude - c.getLatitude())) / det;
            double wc = 1 - wa - wb;
            if (wa >= 0 && wb >= 0 && wc >= 0) {
                return new PointF((float) (wa * a.getX() + wb * b.getX() + wc * c.getX()),
                        (float) (wa * a.getY() + wb * b.getY() + wc * c.getY()));
            }
        }
        return null;
    }
}
