/*
 * Each state carries its web-service key, an icon, a colour and a label. The resources follow the
 * same naming pattern for every state.
 */
package fr.zenberel.components.runwaymap.core.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.utils.EnumFromWS;

/**
 * Opening state of a way, as the resort backend gives it ("state" of the markers).
 */
public enum WayState implements EnumFromWS {
    OPEN("open", R.drawable.lp_runway_slope_open, R.color.lp_runway_state_open, R.string.lp_runway_state_open),
    FORECAST("forecast", R.drawable.lp_runway_slope_forecast, R.color.lp_runway_state_forecast, R.string.lp_runway_state_forecast),
    STOPPED("stopped", R.drawable.lp_runway_slope_stopped, R.color.lp_runway_state_stopped, R.string.lp_runway_state_stopped),
    CLOSED("closed", R.drawable.lp_runway_slope_closed, R.color.lp_runway_state_closed, R.string.lp_runway_state_closed),
    /**
     * Its key "out_period" differs from the constant name.
     */
    OUT_OF_PERIOD("out_period", R.drawable.lp_runway_slope_out_period, R.color.lp_runway_state_out_period, R.string.lp_runway_state_out_period),
    UNDEF("undef", R.drawable.lp_runway_slope_undef, R.color.lp_runway_state_undef, R.string.lp_runway_state_undef);

    private final String key;
    private final int iconRes;
    private final int colorRes;
    private final int labelRes;

    WayState(String key, @DrawableRes int iconRes, @ColorRes int colorRes, @StringRes int labelRes) {
        this.key = key;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.labelRes = labelRes;
    }

    /**
     * Takes null and returns false for it. It returns true only for OPEN, so FORECAST and every
     * other state count as not open.
     */
    public static boolean isOpen(WayState state) {
        return state == OPEN;
    }

    @Override
    public String getKey() {
        return key;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }
}
