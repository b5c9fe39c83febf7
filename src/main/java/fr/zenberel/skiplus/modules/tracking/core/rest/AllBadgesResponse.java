package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Badges changed since the asked timestamp, and the server's timestamp (seconds) to ask with next time.
 */
public class AllBadgesResponse implements Serializable {
    private List<Badge> badges = new ArrayList<>();
    private long timestamp;

    public List<Badge> getBadges() {
        return badges;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
