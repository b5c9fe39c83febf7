package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.config.KioskConfigurationManager;

public final class MapUtils {

    /** Zoom of the camera on a point (a resort's slopes). */
    public static final float DEFAULT_ZOOM_LEVEL = 15f;

    private MapUtils() {
    }

    /**
     * In kiosk mode, where the device's own position means nothing, the map shows the kiosk's
     * place (from the configuration) as the user's position. Elsewhere it does nothing.
     */
    public static void fakePosition(GoogleMap map) {
        KioskConfigurationManager.KioskConfiguration kiosk = KioskConfigurationManager.getInstance().getConfiguration();
        if (ClientConfig.getInstance().isKiosk() && kiosk.hasLocation()) {
            map.addMarker(new MarkerOptions().position(new LatLng(kiosk.getLatitude(), kiosk.getLongitude())));
        }
    }

    /** The location pin, in the theme's primary colour. */
    public static BitmapDescriptor getPrimaryColoredLocationIcon(Context context) {
        Drawable pin = DrawableUtils.getTintedDrawable(context.getResources(), R.drawable.lp_common_my_location,
                ResourceUtil.getColor(context, R.attr.zenberel_color_primary));
        Bitmap bitmap = Bitmap.createBitmap(pin.getIntrinsicWidth(), pin.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        pin.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        pin.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** Moves the camera so that the bounds fit, with this padding (px). */
    public static CameraUpdate zoomOn(LatLngBounds bounds, int padding) {
        return CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }
}
