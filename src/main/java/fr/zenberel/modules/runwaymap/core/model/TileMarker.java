package fr.zenberel.modules.runwaymap.core.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.model.item.BaseItem;

import java.util.Map;

/**
 * One marker of a category on the map. Its position is a fraction of the image size. SCHEDULE
 * and TAMPING markers stand for the way of the same id (state and grooming, read from args);
 * CLASSIC markers for a point of interest (data, an article).
 */
public class TileMarker {

    public enum MapType {
        SCHEDULE,
        TAMPING,
        CLASSIC
    }

    private long id;

    private MapType mapType;

    private Map<String, Object> args;

    @JsonDeserialize(as = Article.class)
    private BaseItem data;

    private float posX;

    private float posY;

    public long getId() {
        return id;
    }

    public MapType getMapType() {
        return mapType;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public BaseItem getData() {
        return data;
    }

    public void setData(BaseItem data) {
        this.data = data;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }
}
