package fr.zenberel.modules.common;

/**
 * Base of the modules' managers: holds the id of the Source whose data they load.
 */
public class AbstractManager {

    private long sourceId;

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }
}
