package fr.zenberel.skiplus.modules.trackingcore.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One tracking session of a ski day. Its date (seconds of the session's start) is its key,
 * both here and for the file of its points (TrackingFileHelper).
 */
@DatabaseTable
public class TrackingFile implements Serializable {

    @DatabaseField(id = true)
    private long date;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Statistic statistic;
    @DatabaseField
    private boolean sent;
    /**
     * True once the badges were checked against it.
     */
    @DatabaseField
    private boolean analyzed;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isAnalyzed() {
        return analyzed;
    }

    public void setAnalyzed(boolean analyzed) {
        this.analyzed = analyzed;
    }

}
