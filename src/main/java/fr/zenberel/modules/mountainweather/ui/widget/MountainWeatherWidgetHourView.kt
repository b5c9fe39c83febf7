/*
 * Fills one hour cell of the widget's row from a MountainWeatherDayPart: the hour formatted by
 * WeatherUtils, the icon of its sky status and its formatted temperature.
 */
package fr.zenberel.modules.mountainweather.ui.widget

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import fr.zenberel.modules.common.widget.StaticWidgetView
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDayPart
import fr.zenberel.modules.mountainweather.ui.WeatherUtils

/**
 * One hour of the widget's row of next hours: the hour, the sky icon and the temperature.
 */
class MountainWeatherWidgetHourView(parent: ViewGroup) :
    StaticWidgetView(parent, R.layout.lp_mountain_weather_widget_hour) {

    /**
     * The three children are looked up once, at construction, so setData can be called again to
     * refill the same cell.
     */
    private val time: TextView = itemView.findViewById(R.id.time)
    private val weatherIcon: ImageView = itemView.findViewById(R.id.weather_icon)
    private val temperature: TextView = itemView.findViewById(R.id.temperature)

    fun setData(dayPart: MountainWeatherDayPart) {
        val context = itemView.context
        time.text = WeatherUtils.getFormattedHourOfDay(context, dayPart.hour)
        weatherIcon.setImageResource(dayPart.skyStatus.iconResId)
        temperature.text = WeatherUtils.getFormattedTemperature(context, dayPart.temperature)
    }
}
