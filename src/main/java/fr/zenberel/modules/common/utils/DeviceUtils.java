package fr.zenberel.modules.common.utils;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean isAndroidVersionAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
