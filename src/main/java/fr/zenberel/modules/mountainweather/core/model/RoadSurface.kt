/*
 * Maps the string codes of road surface states to enum constants, each holding a label string
 * resource, and Jackson calls create to turn a code into its constant.
 */
package fr.zenberel.modules.mountainweather.core.model

import com.fasterxml.jackson.annotation.JsonCreator

import fr.zenberel.modules.mountainweather.R

/**
 * Road surface states.
 */
enum class RoadSurface(val id: String, val text: Int) {
    UNDEF("8", R.string.lp_mountain_weather_road_surface_undef),
    CLEAR_DRY("0", R.string.lp_mountain_weather_road_surface_clear_dry),
    CLEAR_WET("1", R.string.lp_mountain_weather_road_surface_clear_wet),
    SOGGY("2", R.string.lp_mountain_weather_road_surface_soggy),
    PART_SNOW("3", R.string.lp_mountain_weather_road_surface_part_snow),
    SNOWY("4", R.string.lp_mountain_weather_road_surface_snowy),
    PACKED("5", R.string.lp_mountain_weather_road_surface_packed),
    ICY("6", R.string.lp_mountain_weather_road_surface_icy),
    CLOSED("7", R.string.lp_mountain_weather_road_surface_closed);

    companion object {
        /**
         * Matches the code against the nine constants in declaration order and returns UNDEF when
         * none fits, so an unknown code such as "9" never fails deserialization; code "8" also
         * maps to UNDEF.
         */
        @JvmStatic
        @JsonCreator
        fun create(id: String) =
            RoadSurface.values().find {
                it.id == id
            } ?: RoadSurface.UNDEF
    }

}
