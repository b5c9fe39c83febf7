package fr.zenberel.components.runwaymap.core.model;

import java.io.Serializable;

/**
 * One resolution of a map image: where to download it and its scale, which turns the ways'
 * coordinates (level units) into pixels of this image.
 */
public class MapLevel implements Serializable {
    private final String name;
    private final String url;
    private final float scale;

    public MapLevel(String name, String url, float scale) {
        this.name = name;
        this.url = url;
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public float getScale() {
        return scale;
    }
}
