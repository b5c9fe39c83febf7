package fr.zenberel.components.runwaymap.core.model;

import fr.zenberel.modules.common.config.ConfigArray;
import fr.zenberel.modules.common.config.Source;

import java.io.Serializable;

/**
 * One runway map of a RUNWAY_MAP source: the id of its slope map, its name and the levels of its
 * image (standard definition, and high definition downloaded on demand).
 */
public class MapData implements Serializable {
    private long id;
    private String name;
    private MapLevel sdLevel;
    private MapLevel hdLevel;

    /**
     * Reads the source's parameters "id", "sd" and "hd" (each {"url", "scale"}); the name is the
     * source's title. A level without url is absent.
     */
    public static MapData parse(Source source) {
        MapData data = new MapData();
        data.id = source.getLong("id", 0L);
        data.name = source.getTitle();
        data.sdLevel = parseLevel("sd", source.getMap("sd"));
        data.hdLevel = parseLevel("hd", source.getMap("hd"));
        return data;
    }

    private static MapLevel parseLevel(String name, ConfigArray level) {
        String url = level.getString("url");
        if (url == null) {
            return null;
        }
        String scale = level.getString("scale");
        return new MapLevel(name, url, scale != null ? Float.parseFloat(scale) : 1f);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MapLevel getSdLevel() {
        return sdLevel;
    }

    public MapLevel getHdLevel() {
        return hdLevel;
    }
}
