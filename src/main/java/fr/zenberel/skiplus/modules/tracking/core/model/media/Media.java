package fr.zenberel.skiplus.modules.tracking.core.model.media;

import java.io.Serializable;

/**
 * A photo or video taken of a ski pass at a point of the resort: its address (relative to the Ski+ server's
 * root or absolute), when (seconds) and where it was taken.
 */
public class Media implements Serializable {

    private String url;
    private long date;
    private String name;

    public String getUrl() {
        return url;
    }

    public long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
}
