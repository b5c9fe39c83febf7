/*
 * Renders a view off screen into a PNG in the app cache so it can be shared. The dp size becomes
 * pixels, the view is measured and laid out at exactly that size, drawn into a bitmap and written
 * out, and the caller gets the file or null.
 */
package fr.zenberel.skiplus.modules.tracking.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import fr.zenberel.modules.common.utils.DimensUtils;
import fr.zenberel.modules.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Images made of views, for sharing.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Lays the view out at this size (dp) and writes it as a PNG in the cache's "share" folder; null when it
     * cannot be written.
     */
    public static File getFileFromView(View view, int widthDp, int heightDp) {
        // The cast drops any fraction: 360 dp at a density of 2.75 gives 990 px.
        int width = (int) DimensUtils.convertDpToPx(view.getContext(), widthDp);
        int height = (int) DimensUtils.convertDpToPx(view.getContext(), heightDp);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File(view.getContext().getCacheDir(), "share");
        // The millisecond timestamp in the name keeps an earlier shared image from being
        // overwritten.
        File file = new File(folder, "share_" + System.currentTimeMillis() + ".png");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // try-with-resources closes the stream even when writing throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.warn("cannot write " + file, e);
            return null;
        }
    }
}
