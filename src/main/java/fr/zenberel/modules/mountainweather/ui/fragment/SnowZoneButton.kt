/*
 * A vertical LinearLayout that inflates its snow-zone layout into itself and keeps references to
 * the name, altitude, snow height and unit texts and to the arrow image. setArea stores an area
 * and fills the four texts through WeatherUtils. setChecked restyles every child and the
 * background for the selected or unselected state. Neither call reads what the other sets, so they
 * may be called in any order.
 */
package fr.zenberel.modules.mountainweather.ui.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherArea
import fr.zenberel.modules.mountainweather.ui.WeatherUtils

open class SnowZoneButton : LinearLayout {

    private var area: MountainWeatherArea? = null

    /**
     * Resolved during construction, after the super constructor has supplied context; it colours
     * the texts and the arrow tint in the checked state.
     */
    private val primaryColor: Int = ResourceUtil.getColor(context, R.attr.zenberel_color_primary)

    private val name: AppCompatTextView

    private val altitude: AppCompatTextView

    private val snowHeight: AppCompatTextView

    private val unit: AppCompatTextView

    private val arrow: AppCompatImageView

    init {
        orientation = VERTICAL
        // Attaching the inflated children to this view makes them its own, so the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.lp_mountain_weather_button_snow_zone, this, true)
        name = findViewById(R.id.name)
        altitude = findViewById(R.id.altitude)
        snowHeight = findViewById(R.id.snow_height)
        unit = findViewById(R.id.unit)
        arrow = findViewById(R.id.down_arrow)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setArea(area: MountainWeatherArea) {
        this.area = area
        name.text = area.name
        altitude.text = WeatherUtils.getFormattedAltitude(altitude.context, area.altitude.toFloat())
        snowHeight.text = WeatherUtils.getFormattedSnowHeight(snowHeight.context, area.snowTotalDepth, false)
        unit.text = WeatherUtils.getSnowHeightUnit(unit.context)
    }

    fun getArea(): MountainWeatherArea? {
        return area
    }

    fun setChecked(checked: Boolean) {
        val color = if (checked) primaryColor else 0xFF787878.toInt()
        name.setTextColor(color)
        altitude.setTextColor(color)
        snowHeight.setTextColor(color)
        unit.setTextColor(color)
        arrow.imageTintList = ColorStateList.valueOf(color)
        // INVISIBLE rather than GONE keeps the arrow's space, so the button keeps its height when
        // the selection changes.
        arrow.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        setBackgroundColor(if (checked) Color.WHITE else 0xFFE6E6E6.toInt())
    }
}
