/*
 * Maps the backend's snow-quality ids to an entry and the string resource that names it. Lookup is
 * an exact match in declaration order, so "3" gives SPRING while "03" gives UNDEF. UNDEF stands
 * both for id "0" and for any id that matches nothing.
 */
package fr.zenberel.modules.mountainweather.core.model

import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonCreator

import fr.zenberel.modules.mountainweather.R

/**
 * Snow qualities.
 */
enum class SnowQuality(val id: String, @StringRes val text: Int) {
    UNDEF("0", R.string.lp_mountain_weather_snow_quality_undef),
    POWDER("1", R.string.lp_mountain_weather_snow_quality_powder),
    PACKED("2", R.string.lp_mountain_weather_snow_quality_packed),
    SPRING("3", R.string.lp_mountain_weather_snow_quality_spring),
    WET("4", R.string.lp_mountain_weather_snow_quality_wet),
    ICY("5", R.string.lp_mountain_weather_snow_quality_icy);

    companion object {
        /**
         * Jackson builds values through this factory. An unknown id yields UNDEF rather than a
         * parse error.
         */
        @JvmStatic
        @JsonCreator
        fun create(id: String) =
            SnowQuality.values().find {
                it.id == id
            } ?: SnowQuality.UNDEF
    }
}
