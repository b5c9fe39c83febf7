package fr.zenberel.skiplus.modules.tracking.ui.utils;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads the images of the Ski+ web service.
 */
public final class SkiPlusImageUtils {

    /** Side, in pixels, of the first, small copy. */
    private static final int SMALL_SIZE = 64;

    private SkiPlusImageUtils() {
    }

    /**
     * Shows a small copy of the image at once, then the full image in its place.
     *
     * @param centerInside the whole image fits in the view
     * @param centerCrop   the image fills the view, cut to its shape
     */
    public static void loadSmallThenBig(final String url, final ImageView view, final boolean centerInside,
                                        final boolean centerCrop) {
        Picasso.get().load(url).resize(SMALL_SIZE, SMALL_SIZE).centerInside().into(view, new Callback() {
            @Override
            public void onSuccess() {
                RequestCreator big = Picasso.get().load(url).noPlaceholder().fit();
                if (centerInside) {
                    big.centerInside();
                } else if (centerCrop) {
                    big.centerCrop();
                }
                big.into(view);
            }

            @Override
            public void onError(Exception e) {
                // no image at that address: the view keeps its background
            }
        });
    }
}
