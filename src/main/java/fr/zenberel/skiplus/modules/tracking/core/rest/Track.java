package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;

/**
 * A tracking session of a ski day on the server.
 */
public class Track implements Serializable {
    /**
     * Seconds of the session's start.
     */
    private Long timestamp;

    public Long getTimestamp() {
        return timestamp;
    }

}
