/*
 * Each slope kind pairs its web-service key, returned by getKey, with its icon. The four keys are
 * the lower-case constant names.
 */
package fr.zenberel.components.runwaymap.core.model;

import androidx.annotation.DrawableRes;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.utils.EnumFromWS;

/**
 * Kind of slope.
 */
public enum SlopeType implements EnumFromWS {
    ALPINE("alpine", R.drawable.lp_runway_slope_type_alpine),
    FREERIDE("freeride", R.drawable.lp_runway_slope_type_freeride),
    SNOWPARK("snowpark", R.drawable.lp_runway_slope_type_snowpark),
    NORDIC("nordic", R.drawable.lp_runway_slope_type_nordic);

    private final String key;
    private final int iconRes;

    SlopeType(String key, @DrawableRes int iconRes) {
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
