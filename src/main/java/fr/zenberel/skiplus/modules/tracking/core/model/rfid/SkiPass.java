package fr.zenberel.skiplus.modules.tracking.core.model.rfid;

import java.io.Serializable;

/**
 * A ski pass of the user: its RFID number, its station and the name the user gives it.
 */
public class SkiPass implements Serializable {

    private int idStation;
    private String rfid;
    private String name;

    public SkiPass() {
    }

    public SkiPass(int idStation, String rfid, String name) {
        this.idStation = idStation;
        this.rfid = rfid;
        this.name = name;
    }

    public int getIdStation() {
        return idStation;
    }

    public String getRfid() {
        return rfid;
    }

    public String getName() {
        return name;
    }
}
