package fr.zenberel.modules.mountainweather.ui.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherArea
import fr.zenberel.modules.mountainweather.ui.WeatherUtils
import org.androidannotations.annotations.EViewGroup
import org.androidannotations.annotations.ViewById

/**
 * A toggle button for one area of the Today and Forecast tabs: name, altitude, and the sky icon and
 * temperature of the current part of today (Today) or of the first future day (Forecast). Build it
 * with ZoneButton_.build, which inflates the layout and binds the views.
 */
@EViewGroup(R.layout.lp_mountain_weather_button_zone)
open class ZoneButton(context: Context) : LinearLayout(context), Checkable {

    @ViewById
    internal lateinit var name: AppCompatTextView
    @ViewById
    internal lateinit var altitude: AppCompatTextView
    @ViewById
    internal lateinit var temperature: AppCompatTextView
    @ViewById
    internal lateinit var icon: AppCompatImageView
    @ViewById(R.id.down_arrow)
    internal lateinit var arrow: AppCompatImageView

    var area: MountainWeatherArea? = null
        private set

    private var checked = false

    private val primaryColor: Int = ResourceUtil.getColor(context, R.attr.zenberel_color_primary)

    init {
        orientation = VERTICAL
    }

    /**
     * forecast true shows the first future day (its morning, else its afternoon); false shows the
     * current part of today.
     */
    fun setArea(area: MountainWeatherArea, forecast: Boolean) {
        this.area = area
        name.text = area.name
        altitude.text = WeatherUtils.getFormattedAltitude(context, area.altitude.toFloat())
        val part = if (forecast) area.futureDays.firstOrNull()?.let { it.am ?: it.pm } else area.currentDayPart
        temperature.text = WeatherUtils.getFormattedTemperature(context, part?.temperature)
        part?.let { icon.setImageResource(it.skyStatus.iconResId) }
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // Same colours as SnowZoneButton: the theme's primary colour when checked, fixed greys
        // otherwise.
        val color = if (checked) primaryColor else 0xFF787878.toInt()
        name.setTextColor(color)
        altitude.setTextColor(color)
        temperature.setTextColor(color)
        arrow.imageTintList = ColorStateList.valueOf(color)
        arrow.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        setBackgroundColor(if (checked) Color.WHITE else 0xFFE6E6E6.toInt())
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() = setChecked(!checked)
}
