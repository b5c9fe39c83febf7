package fr.zenberel.modules.common.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * Tints the drawable after mutating it, so other drawables loaded from the same resource keep
     * their color.
     */
    public static Drawable getTintedDrawable(Drawable drawable, @ColorInt int color) {
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /**
     * The drawable resource, tinted.
     */
    public static Drawable getTintedDrawable(Resources resources, @DrawableRes int drawable, @ColorInt int color) {
        return getTintedDrawable(ResourcesCompat.getDrawable(resources, drawable, null), color);
    }
}
