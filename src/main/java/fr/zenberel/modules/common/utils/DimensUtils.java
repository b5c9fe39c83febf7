package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DimensUtils {

    private DimensUtils() {
    }

    /**
     * Density-independent pixels to pixels for the context's screen density.
     */
    public static float convertDpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Pixels to density-independent pixels for the context's screen density.
     */
    public static float convertPxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
