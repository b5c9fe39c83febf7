/*
 * Binds a MountainWeatherArea onto a static widget layout. Views are looked up once in the
 * constructor, and the init block adds a horizontal row to the hours container. setWeather fills
 * the zone, snow, avalanche-risk, current-weather and min/max fields, then rebuilds the hour row
 * from next6Hour. Each field update runs only when its view exists in the layout, so a layout that
 * lacks some ids simply leaves those parts out.
 */
package fr.zenberel.modules.mountainweather.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import fr.zenberel.modules.common.widget.StaticWidgetView
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.AvalancheRisk
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherArea
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDayPart
import fr.zenberel.modules.mountainweather.ui.WeatherUtils
import fr.zenberel.modules.mountainweather.ui.ext.show

class MountainWeatherWidgetView(parent: ViewGroup, layoutId: Int) :
    StaticWidgetView(parent, layoutId) {


    /**
     * Every lookup is nullable, so one class can serve layouts that omit some of these ids;
     * setWeather skips any missing view through ?.
     */
    private var zone: TextView? = itemView.findViewById(R.id.zone)
    private var snowTotalValue: TextView? = itemView.findViewById(R.id.snow_total_value)
    private var snowTotalUnit: TextView? = itemView.findViewById(R.id.snow_total_unit)
    private var snowTotalIcon: ImageView? = itemView.findViewById(R.id.snow_total_icon)
    private var snowLast24Value: TextView? = itemView.findViewById(R.id.snow_last24_value)
    private var snowLast24Unit: TextView? = itemView.findViewById(R.id.snow_last24_unit)
    private var snowLast48Value: TextView? = itemView.findViewById(R.id.snow_last48_value)
    private var snowLast48Unit: TextView? = itemView.findViewById(R.id.snow_last48_unit)
    private var riskIcon: ImageView? = itemView.findViewById(R.id.risk_icon)
    private var riskValue: TextView? = itemView.findViewById(R.id.risk_value)
    private var weatherIcon: ImageView? = itemView.findViewById(R.id.weather_icon)
    private var weatherBackground: ImageView? = itemView.findViewById(R.id.weather_background)
    private var temperature: TextView? = itemView.findViewById(R.id.temperature)
    private var weatherDescription: TextView? = itemView.findViewById(R.id.weather_description)
    private var temperatureMinMax: TextView? = itemView.findViewById(R.id.temperature_min_max)
    private var hours: FrameLayout? = itemView.findViewById(R.id.hours)
    //generated view ->
    private var hoursLayout: LinearLayout? = null

    /**
     * The hour row is created once here and reused; setWeather only clears and refills its
     * children. If the layout has no hours container, hoursLayout stays null and no hour items are
     * ever added.
     */
    init {
        hours?.apply {
            hoursLayout = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // With a weight sum of 6 and a weight of 1 per child, each hour item takes a sixth
                // of the width; for example, four items would fill only 4/6 of the row.
                weightSum = 6f
            }
            addView(hoursLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * The isUs flag only selects which avalanche-risk drawable variant getDrawableRes returns.
     */
    fun setWeather(area: MountainWeatherArea, isUs: Boolean) {
        val context = itemView.context
        zone?.apply {
            text = "${area.name} - ${WeatherUtils.getFormattedAltitude(context, area.altitude.toFloat())}"
        }
        snowTotalValue?.apply {
            text = WeatherUtils.getFormattedSnowHeight(context, area.snowTotalDepth)
        }
        snowTotalUnit?.apply {
            text = WeatherUtils.getSnowHeightUnit(context)
        }
        snowTotalIcon?.apply {
            setImageResource(R.drawable.lp_mountain_weather_snow_height)
        }
        // The argument is true only when the total depth is non-null and above zero; a null or 0f
        // depth passes false.
        snowTotalIcon?.apply { show(area.snowTotalDepth?.let { it > 0f } ?: false) }
        snowLast24Value?.apply { text = WeatherUtils.getFormattedSnowHeight(context, area.freshSnowFallDepth24H) }
        snowLast24Unit?.apply { text = WeatherUtils.getSnowHeightUnit(context) }
        snowLast48Value?.apply { text = WeatherUtils.getFormattedSnowHeight(context, area.freshSnowFallDepth48H) }
        snowLast48Unit?.apply { text = WeatherUtils.getSnowHeightUnit(context) }
        // An UNDEF risk shows "-" instead of a numeric level.
        riskValue?.apply { text = if (area.avalancheRisk != AvalancheRisk.UNDEF) area.avalancheRisk.level.toString() else "-" }
        riskIcon?.apply { setImageResource(area.avalancheRisk.getDrawableRes(isUs)) }
        // When currentDayPart is null, the icon, background, description and temperature are not
        // touched and keep whatever they showed before.
        area.currentDayPart?.let { currentDayPart ->
            weatherIcon?.apply {
                setImageResource(currentDayPart.skyStatus.iconResId)
            }
            weatherBackground?.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(currentDayPart.skyStatus.backgroundResId)
            }
            weatherDescription?.apply {
                text = context.getString(currentDayPart.skyStatus.text)
            }
            temperature?.apply{
                text = WeatherUtils.getFormattedTemperature(context, currentDayPart.temperature)
            }
        }
        area.today?.let { today ->

            if (today.temperatureMin != null && today.temperatureMax != null)
                temperatureMinMax?.apply {
                    text =
                        context.getString(R.string.lp_mountain_weather_min_max_temp,
                            WeatherUtils.getFormattedTemperature(context, today.temperatureMin),
                            WeatherUtils.getFormattedTemperature(context, today.temperatureMax))
                }
        }

        //hours
        hoursLayout?.apply {
            // Clearing first stops repeated calls from stacking a new set of hour items on the old
            // ones.
            removeAllViews()
            area.next6Hour.forEach { dayPart ->
                addView(createHourItem(this, dayPart))
            }
        }
    }

    /**
     * The zero width with weight 1 lets the parent LinearLayout share its width equally among the
     * items instead of using each item's own measured width.
     */
    private fun createHourItem(parent: ViewGroup, dayPart: MountainWeatherDayPart): View {
        return MountainWeatherWidgetHourView(parent).apply {
            setData(dayPart)
            itemView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        }.itemView
    }

}
