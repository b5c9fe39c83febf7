package fr.zenberel.components.runwaymap.model;

import java.io.Serializable;
import java.util.List;

/**
 * Geo-referencing of a map image: control points known both on the image (x, y as fractions of
 * the image size) and on the ground (latitude, longitude), and the triangles joining them (three
 * indexes into points each).
 */
public class Triangulation implements Serializable {

    public static class ControlPoint implements Serializable {
        private double latitude;
        private double longitude;
        private float x;
        private float y;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    private List<ControlPoint> points;

    private List<int[]> triangles;

    public List<ControlPoint> getPoints() {
        return points;
    }

    public List<int[]> getTriangles() {
        return triangles;
    }

    public boolean hasData() {
        return points != null && !points.isEmpty() && triangles != null && !triangles.isEmpty();
    }
}
