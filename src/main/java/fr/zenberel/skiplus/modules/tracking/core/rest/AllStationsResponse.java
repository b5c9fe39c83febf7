package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stations changed since the asked timestamp, and the server's timestamp (seconds) to ask with next time.
 */
public class AllStationsResponse implements Serializable {
    private List<Station> stations = new ArrayList<>();
    private long timestamp;

    public List<Station> getStations() {
        return stations;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
