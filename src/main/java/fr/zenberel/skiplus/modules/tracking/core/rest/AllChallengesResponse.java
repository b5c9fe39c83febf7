package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Challenges changed since the asked timestamp, and the server's timestamp (seconds) to ask with next time.
 */
public class AllChallengesResponse implements Serializable {
    private List<Challenge> challenges = new ArrayList<>();
    private long timestamp;

    public List<Challenge> getChallenges() {
        return challenges;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
