package fr.zenberel.skiplus.modules.trackingcore.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tracking session: its station, its start (seconds; the key of its TrackingFile) and its points. Written
 * to a file by TrackingFileHelper and sent to the Ski+ server as it is.
 */
public class Tracking implements Serializable {

    private int idStation;
    private long timestamp;
    private List<TrackingPosition> track = new ArrayList<>();

    public int getIdStation() {
        return idStation;
    }

    public void setIdStation(int idStation) {
        this.idStation = idStation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<TrackingPosition> getTrack() {
        return track;
    }
}
