/*
 * Lift model filled by Jackson, adding capacity, speed and wait data to Way and turning raw wait
 * strings into display text.
 */
package fr.zenberel.components.runwaymap.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import fr.zenberel.modules.common.model.item.DynamicType;
import fr.zenberel.modules.common.utils.EnumUtils;

import java.util.Locale;

public class Lift extends Way {
    /**
     * Jackson fills this from the JSON type key through the String setter below, which maps the
     * key onto a LiftType.
     */
    @JsonProperty("type")
    private LiftType liftType;
    private int capacity;
    private int duration;
    private int debit;
    private float speed;
    /**
     * -1 marks an unknown wait, and a waitingMax of 0 or below disables the cap in
     * getFormattedWait.
     */
    private int wait = -1;
    private int waitingMax = -1;

    public Lift() {
        super();
        // Inherited setter overload that marks the item's dynamic type; liftType is set
        // separately.
        setType(DynamicType.LIFT);
    }

    public LiftType getLiftType() {
        return liftType;
    }

    @JsonSetter
    public void setType(String liftType) {
        this.liftType = EnumUtils.fromKey(LiftType.values(), liftType);
    }

    public void setType(LiftType liftType) {
        this.liftType = liftType;
    }

    @Override
    public WayType getWayType() {
        return WayType.LIFT;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getDuration() {
        return duration;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Null or non-numeric input is ignored and the previous value kept, so a bad string leaves -1
     * on a fresh object.
     */
    public void setWait(String wait) {
        if (wait != null) {
            try {
                this.wait = Integer.parseInt(wait);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public void setWaitingMax(String waitingMax) {
        if (waitingMax != null) {
            try {
                this.waitingMax = Integer.parseInt(waitingMax);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public String getFormattedWait() {
        // Example: wait 25 with waitingMax 20 gives "20+", wait 10 gives "10", and wait -1 gives
        // null.
        if (wait > -1) {
            if (waitingMax > 0 && wait > waitingMax) {
                return String.format(Locale.getDefault(), "%d+", waitingMax);
            }
            return String.format(Locale.getDefault(), "%d", wait);
        }
        return null;
    }

    public int getDebit() {
        return debit;
    }
}
