package fr.zenberel.modules.mountainweather.ui.fragment;

import android.content.Context;

/**
 * SnowZoneButton inflates and binds its own views; build() only creates it and finishes its
 * inflation.
 */
public final class SnowZoneButton_
    extends SnowZoneButton
{

    public SnowZoneButton_(Context context) {
        super(context);
    }

    public static SnowZoneButton build(Context context) {
        SnowZoneButton_ instance = new SnowZoneButton_(context);
        instance.onFinishInflate();
        return instance;
    }
}
