/*
 * Formats weather values for display, taking metric inputs and converting them to imperial when
 * the user settings ask for it. Each formatter reads the unit preference from the settings
 * singleton on every call, so a changed preference shows on the next bind. Null values become a
 * dash, with the unit added where one applies. The wind icon helper tints an image view by speed
 * and rotates it by direction.
 */
package fr.zenberel.modules.mountainweather.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView

import fr.zenberel.modules.common.SettingsManager_
import fr.zenberel.modules.common.utils.DistanceUtils
import fr.zenberel.modules.common.utils.TemperatureUtils
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.WindDirection

import java.text.NumberFormat

import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object WeatherUtils {

    fun setupWindIcon(icon: ImageView, direction: WindDirection, speed: Float) {

        // The tint uses strict thresholds: a speed of 70 takes the first color, 50 the second, and
        // 39 or below the third.
        icon.imageTintList = ColorStateList.valueOf(
            when {
                speed > 69f -> 0xffDF171A.toInt()
                speed > 39f -> 0xffE98600.toInt()
                else -> 0xff5DBA15.toInt()
            }
        )

        icon.visibility = View.VISIBLE
        // Turning wind has no angle to show, so it gets its own drawable; any other direction
        // animates the arrow over one second to that direction's angle.
        if (direction == WindDirection.TURNING) {
            icon.setImageResource(R.drawable.lp_mountain_weather_wind_direction_turning)
        } else {
            icon.setImageResource(R.drawable.lp_mountain_weather_wind_direction)
            icon.animate().setDuration(1000L).rotation(direction.angle).start()
        }
    }

    fun getFormattedTemperature(context: Context, temperature: Float?): String {
        val settings = SettingsManager_.getInstance_(context)

        // The input is treated as Celsius and is converted only in the non-metric branch; null
        // keeps just the unit symbol after the dash.
        return when {
            temperature == null -> {
                if (settings.isTemperatureUnitMetric) "-°C" else "-°F"
            }
            settings.isTemperatureUnitMetric -> {
                context.getString(R.string.mountain_weather_temp_celsius, temperature)
            }
            else -> {
                val tempFromCelsiusToFahrenheit = TemperatureUtils.fromCelsiusToFahrenheit(temperature)
                context.getString(
                    R.string.mountain_weather_temp_fahrenheit, tempFromCelsiusToFahrenheit
                )
            }
        }
    }

    fun getFormattedSpeed(context: Context, speed: Float?): String {
        val settings = SettingsManager_.getInstance_(context)
        // Speed is taken as km/h and goes through kmhToMph only when distances are not metric;
        // null shows a dash followed by the speed unit from DistanceUtils.
        return when {
            speed == null ->
                "- " + DistanceUtils.getMeasureUnit(
                    DistanceUtils.MEASURE_TYPE.SPEED, settings.isDistanceUnitMetric
                )
            !settings.isDistanceUnitMetric -> {
                context.getString(
                    R.string.mountain_weather_speed_mph, DistanceUtils.kmhToMph(speed)
                )
            }
            else -> {
                context.getString(R.string.mountain_weather_speed_kmh, speed)
            }
        }
    }

    fun getSnowHeightUnit(context: Context): String {
        val settings = SettingsManager_.getInstance_(context)

        return if (settings.isDistanceUnitMetric) "cm" else "in"
    }

    fun getFormattedSnowHeight(context: Context, height: Float?, appendUnit: Boolean = false): String {
        val settings = SettingsManager_.getInstance_(context)

        // The height is rounded to a whole number after any cm-to-inch conversion; with appendUnit
        // a null height still gets its unit, for example "- cm".
        val snowHeight = when {
            height == null -> "-"
            settings.isDistanceUnitMetric -> height.roundToInt().toString()
            else -> DistanceUtils.cmToInches(height).roundToInt().toString()
        }

        return if (appendUnit) "$snowHeight ${getSnowHeightUnit(context)}" else snowHeight
    }

    fun getFormattedAltitude(context: Context, altitude: Float?): String {
        val settings = SettingsManager_.getInstance_(context)
        val altitudeLabel = when {
            altitude == null -> "-"
            // The altitude is rounded and then grouped by the default locale's NumberFormat, so
            // 1234.6 shows as "1,235 m" in an English locale; the unit suffix is added even to a
            // dash.
            settings.isDistanceUnitMetric -> NumberFormat.getInstance().format(altitude.roundToInt())

            else -> NumberFormat.getInstance().format(
                DistanceUtils.metricToImperialDistance(altitude)
                    .roundToInt()
            )
        }

        return "$altitudeLabel ${if (settings.isDistanceUnitMetric) "m" else "ft"}"
    }

    fun getFormattedHourOfDay(context: Context, hour: Int?): String? {
        if (hour == null) {
            return null
        }
        // Follows the device's 12/24-hour setting, so hour 14 prints as "14 H" or "2PM". The
        // current date only carries the hour, and Joda rejects values outside 0 to 23.
        val is24Hour = DateFormat.is24HourFormat(context)
        val dtf = DateTimeFormat.forPattern(
            if (is24Hour) {
                "H 'H'"
            } else
                "ha"
        )
        return dtf.print(DateTime.now().withHourOfDay(hour))
    }
}
