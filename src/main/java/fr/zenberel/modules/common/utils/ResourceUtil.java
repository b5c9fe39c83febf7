package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Color of a theme attribute (e.g. R.attr.zenberel_color_primary) in the context's theme. An
     * attribute pointing to a color resource or color state list gives that resource's default color.
     */
    @ColorInt
    public static int getColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}
