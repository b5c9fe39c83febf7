/*
 * Each lift kind pairs the key the web service sends, returned by getKey for EnumFromWS, with the
 * icon that shows it. The keys do not all match the constant names: CABLE_CAR is "cablecar" and
 * MAGIC_CARPET is "carpet".
 */
package fr.zenberel.components.runwaymap.core.model;

import androidx.annotation.DrawableRes;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.utils.EnumFromWS;

/**
 * Kind of lift.
 */
public enum LiftType implements EnumFromWS {
    CHAIRLIFT("chairlift", R.drawable.lp_runway_lift_type_chairlift),
    GONDOLA("gondola", R.drawable.lp_runway_lift_type_gondola),
    CABLE_CAR("cablecar", R.drawable.lp_runway_lift_type_cablecar),
    DRAG_LIFT("draglift", R.drawable.lp_runway_lift_type_draglift),
    MAGIC_CARPET("carpet", R.drawable.lp_runway_lift_type_carpet);

    private final String key;
    private final int iconRes;

    LiftType(String key, @DrawableRes int iconRes) {
        this.key = key;
        this.iconRes = iconRes;
    }

    @Override
    public String getKey() {
        return key;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }
}
