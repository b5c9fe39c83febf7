/*
 * Maps avalanche danger levels 0 to 5 to title and description strings and to two sets of icons, a
 * European one and a US one. Jackson builds a constant from a bare integer through create, and
 * getDrawableRes lets callers choose which icon set to show.
 */
package fr.zenberel.modules.mountainweather.core.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonCreator
import fr.zenberel.modules.mountainweather.R

enum class AvalancheRisk(val level: Int, @StringRes val titleRes: Int, @StringRes val descriptionRes: Int, @DrawableRes val euDrawableRes: Int, @DrawableRes val usDrawableRes: Int) {

    /**
     * UNDEF has no icons: both drawable ids are 0, so getDrawableRes returns 0 for it whichever
     * set is asked for.
     */
    UNDEF(0, R.string.lp_mountain_weather_avalanche_risk_title_undef, R.string.lp_mountain_weather_avalanche_risk_desc_undef, 0, 0),
    LOW(1, R.string.lp_mountain_weather_avalanche_risk_title_low, R.string.lp_mountain_weather_avalanche_risk_desc_low, R.drawable.lp_mountain_weather_avalanche_risk_low, R.drawable.lp_mountain_weather_avalanche_risk_us_low),
    MODERATE(2, R.string.lp_mountain_weather_avalanche_risk_title_moderate, R.string.lp_mountain_weather_avalanche_risk_desc_moderate, R.drawable.lp_mountain_weather_avalanche_risk_moderate, R.drawable.lp_mountain_weather_avalanche_risk_us_moderate),
    CONSIDERABLE(3, R.string.lp_mountain_weather_avalanche_risk_title_considerable, R.string.lp_mountain_weather_avalanche_risk_desc_considerable, R.drawable.lp_mountain_weather_avalanche_risk_considerable, R.drawable.lp_mountain_weather_avalanche_risk_us_considerable),
    HIGH(4, R.string.lp_mountain_weather_avalanche_risk_title_high, R.string.lp_mountain_weather_avalanche_risk_desc_high, R.drawable.lp_mountain_weather_avalanche_risk_high, R.drawable.lp_mountain_weather_avalanche_risk_us_high),
    VERY_HIGH(5, R.string.lp_mountain_weather_avalanche_risk_title_very_high, R.string.lp_mountain_weather_avalanche_risk_desc_very_high, R.drawable.lp_mountain_weather_avalanche_risk_very_high, R.drawable.lp_mountain_weather_avalanche_risk_us_very_high);

    @DrawableRes
    fun getDrawableRes(useUsDrawable: Boolean): Int {
        // true selects the US icon, false the European one.
        return if (useUsDrawable) usDrawableRes else euDrawableRes
    }

    companion object {

        @JvmStatic
        @JsonCreator
        fun create(level: Int): AvalancheRisk {
            // Linear scan over the constants. Any level with no match, such as 7 or -1, falls back
            // to UNDEF instead of failing deserialization.
            for (avalancheRisk in values()) {
                if (avalancheRisk.level == level) {
                    return avalancheRisk
                }
            }
            return UNDEF
        }
    }
}
