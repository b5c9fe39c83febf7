package fr.zenberel.skiplus.modules.ranking.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking of the Ski+ server: the skiers in order, and the asking user's own place (null when they have no
 * ski day in it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ranking {

    private Rank user;
    private List<Rank> ranks = new ArrayList<>();

    public Rank getUser() {
        return user;
    }

    public void setUser(Rank user) {
        this.user = user;
    }

    public List<Rank> getRanks() {
        return ranks;
    }

    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;
    }
}
