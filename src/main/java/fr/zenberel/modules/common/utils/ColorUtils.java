package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Parses a web service color: "#RRGGBB" or "#AARRGGBB", the '#' being optional. A null or
     * malformed value gives transparent.
     */
    @ColorInt
    public static int parseColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String trimmed = color.trim();
        try {
            return Color.parseColor(trimmed.startsWith("#") ? trimmed : "#" + trimmed);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Color of a theme attribute in the context's theme.
     */
    @ColorInt
    public static int getColorFromAttr(Context context, @AttrRes int attr) {
        return ResourceUtil.getColor(context, attr);
    }
}
