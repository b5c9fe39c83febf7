package fr.zenberel.skiplus.modules.tracking.core.rest;

import java.io.Serializable;

/**
 * A ski pass of the user: its RFID number (may be null) and its station.
 */
public class RfidTag implements Serializable {
    private String rfid;
    private int idStation;

    public String getRfid() {
        return rfid;
    }

    public int getIdStation() {
        return idStation;
    }

}
