/*
 * Each level carries the web-service key, a line colour, an icon, a bordered icon and whether it
 * belongs to the US scale.
 */
package fr.zenberel.components.runwaymap.core.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.modules.common.utils.EnumFromWS;

/**
 * Difficulty of a slope, in the European scale or the US one. The order is the drawing order.
 */
public enum SlopeLevel implements EnumFromWS {
    /**
     * EMPTY has 0 for its icon and border, and 0 is never a valid resource id, so a caller must
     * check for it before loading either one.
     */
    EMPTY("", R.color.lp_runway_slope_empty, 0, 0, false),
    GREEN("green", R.color.lp_runway_slope_green, R.drawable.lp_runway_level_green, R.drawable.lp_runway_level_green_border, false),
    BLUE("blue", R.color.lp_runway_slope_blue, R.drawable.lp_runway_level_blue, R.drawable.lp_runway_level_blue_border, false),
    RED("red", R.color.lp_runway_slope_red, R.drawable.lp_runway_level_red, R.drawable.lp_runway_level_red_border, false),
    BLACK("black", R.color.lp_runway_slope_black, R.drawable.lp_runway_level_black, R.drawable.lp_runway_level_black_border, false),
    /**
     * The US levels reuse the European colours: US_GREEN is green, US_BLUE is blue, and US_BLACK
     * and US_DOUBLE_BLACK are both black. They are told apart by their icons and by isUs.
     */
    US_GREEN("us_green", R.color.lp_runway_slope_green, R.drawable.lp_runway_level_us_green, R.drawable.lp_runway_level_us_green_border, true),
    US_BLUE("us_blue", R.color.lp_runway_slope_blue, R.drawable.lp_runway_level_us_blue, R.drawable.lp_runway_level_us_blue_border, true),
    US_BLACK("us_black", R.color.lp_runway_slope_black, R.drawable.lp_runway_level_us_black, R.drawable.lp_runway_level_us_black_border, true),
    US_DOUBLE_BLACK("us_double_black", R.color.lp_runway_slope_black, R.drawable.lp_runway_level_us_double_black, R.drawable.lp_runway_level_us_double_black_border, true);

    private final String key;
    private final int colorRes;
    private final int iconRes;
    private final int borderRes;
    /**
     * True only for the four US_ constants.
     */
    private final boolean us;

    SlopeLevel(String key, @ColorRes int colorRes, @DrawableRes int iconRes, @DrawableRes int borderRes, boolean us) {
        this.key = key;
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.borderRes = borderRes;
        this.us = us;
    }

    @Override
    public String getKey() {
        return key;
    }

    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @DrawableRes
    public int getBorderRes() {
        return borderRes;
    }

    public boolean isUs() {
        return us;
    }
}
