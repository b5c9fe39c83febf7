/*
 * A way of type SLOPE with three enums, each null until its setter runs. setType and
 * setMaintenanceId store the value they are given, even though their names do not match their
 * getters.
 */
package fr.zenberel.components.runwaymap.core.model;

/**
 * A slope, with its kind, its difficulty and its grooming.
 */
public class Slope extends Way {
    private SlopeType slopeType;
    private SlopeLevel level;
    private WayMaintenance maintenance;

    @Override
    public WayType getWayType() {
        return WayType.SLOPE;
    }

    public SlopeType getSlopeType() {
        return slopeType;
    }

    public void setType(SlopeType slopeType) {
        this.slopeType = slopeType;
    }

    public SlopeLevel getLevel() {
        return level;
    }

    public void setLevel(SlopeLevel level) {
        this.level = level;
    }

    public WayMaintenance getMaintenance() {
        return maintenance;
    }

    public void setMaintenanceId(WayMaintenance maintenance) {
        this.maintenance = maintenance;
    }
}
