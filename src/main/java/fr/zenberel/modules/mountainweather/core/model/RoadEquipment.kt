/*
 * Maps the string codes of road equipment levels to enum constants, each holding a string resource
 * for its label, and Jackson builds a constant through create.
 */
package fr.zenberel.modules.mountainweather.core.model

import com.fasterxml.jackson.annotation.JsonCreator

import fr.zenberel.modules.mountainweather.R

/**
 * Road equipment levels.
 */
enum class RoadEquipment(val id: String, val text: Int) {
    UNDEF("6", R.string.lp_mountain_weather_road_equipment_undef),
    NORM("0", R.string.lp_mountain_weather_road_equipment_norm),
    CHAIN("1", R.string.lp_mountain_weather_road_equipment_chain),
    RECO_CHAIN_RESORT("2", R.string.lp_mountain_weather_road_equipment_reco_chain_resort),
    RECO_CHAIN("3", R.string.lp_mountain_weather_road_equipment_reco_chain),
    MANDATORY("4", R.string.lp_mountain_weather_road_equipment_mandatory),
    ICY("5", R.string.lp_mountain_weather_road_equipment_icy);

    companion object {
        /**
         * Searches all seven constants in order; an unmatched code such as "9" yields UNDEF
         * instead of a deserialization error.
         */
        @JvmStatic
        @JsonCreator
        fun create(id: String) =
            RoadEquipment.values().find {
                it.id == id
            } ?: RoadEquipment.UNDEF
    }

}
