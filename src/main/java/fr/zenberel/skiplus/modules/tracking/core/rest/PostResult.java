package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;

/**
 * Answer of the Ski+ server to a change: statut 200 when it was made.
 */
public class PostResult implements Serializable {
    private Integer statut;

    public Integer getStatut() {
        return statut;
    }

    public boolean isOk() {
        return statut != null && statut == 200;
    }
}
