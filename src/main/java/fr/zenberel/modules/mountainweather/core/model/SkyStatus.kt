/*
 * Maps the backend's sky ids to a state and the resources that show it: an icon, a widget
 * background and a text. Jackson builds values through create, which returns the first entry, in
 * declaration order, whose id equals the input exactly. Any other string, such as "7" or "01",
 * yields UNDEF instead of a parse error.
 */
package fr.zenberel.modules.mountainweather.core.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonCreator

import fr.zenberel.modules.mountainweather.R

/**
 * State of the sky, with its icon, the widget's background and its text.
 */
enum class SkyStatus(val id: String, @DrawableRes val iconResId: Int, @DrawableRes val backgroundResId: Int, @StringRes val text: Int) {
    /**
     * Default that create returns for unmatched ids. Its drawable ids are 0, so no icon shows.
     */
    UNDEF("0", 0, 0, R.string.lp_mountain_weather_sky_undef),
    SUNNY("1", R.drawable.lp_mountain_weather_sky_sunny, R.drawable.lp_mountain_weather_sky_background_sunny, R.string.lp_mountain_weather_sky_sunny),
    /**
     * PARTLY_CLOUDY, CLOUDY, RAIN and FOG share the cloudy background; SUNNY and SNOW have
     * backgrounds of their own.
     */
    PARTLY_CLOUDY("2", R.drawable.lp_mountain_weather_sky_partly_cloudy, R.drawable.lp_mountain_weather_sky_background_cloudy, R.string.lp_mountain_weather_sky_partly_cloudy),
    CLOUDY("3", R.drawable.lp_mountain_weather_sky_cloudy, R.drawable.lp_mountain_weather_sky_background_cloudy, R.string.lp_mountain_weather_sky_cloudy),
    RAIN("4", R.drawable.lp_mountain_weather_sky_rain, R.drawable.lp_mountain_weather_sky_background_cloudy, R.string.lp_mountain_weather_sky_rain),
    SNOW("5", R.drawable.lp_mountain_weather_sky_snow, R.drawable.lp_mountain_weather_sky_background_snow, R.string.lp_mountain_weather_sky_snow),
    FOG("6", R.drawable.lp_mountain_weather_sky_fog, R.drawable.lp_mountain_weather_sky_background_cloudy, R.string.lp_mountain_weather_sky_fog);

    companion object {
        @JvmStatic
        @JsonCreator
        fun create(id: String) =
            SkyStatus.values().find {
                it.id == id
            } ?: SkyStatus.UNDEF
    }
}
