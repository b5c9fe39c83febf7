/*
 * Shows the snow conditions of one area of a MountainWeather at a time, picked from a row of
 * toggle buttons. afterViews makes one button per area that has snow data and selects the first; a
 * click makes that area current, re-checks every button and calls showCurrentArea, which rebuilds
 * the two tile rows. weather must be assigned before the views are bound, because afterViews reads
 * it at once. Button widths are set in a posted runnable once the scroll view has a width, and
 * that runnable also draws the first area.
 */
package fr.zenberel.modules.mountainweather.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.utils.DateUtils
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.AvalancheRisk
import fr.zenberel.modules.mountainweather.core.model.MountainWeather
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherArea
import fr.zenberel.modules.mountainweather.core.model.SnowQuality
import fr.zenberel.modules.mountainweather.ui.WeatherUtils

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.ViewById

import org.joda.time.DateTime

/**
 * The same layout is named again in onCreateView, which inflates it through inflateViewWithTheme.
 */
@EFragment(R.layout.lp_mountain_weather_snow_frragment)
open class SnowFragment : AbstractModuleFragment() {

    @ViewById
    protected lateinit var buttonContainer: LinearLayout

    @ViewById
    protected lateinit var topRow: ViewGroup

    @ViewById
    protected lateinit var horizontalBar: View

    @ViewById
    protected lateinit var bottomRow: ViewGroup

    @ViewById
    protected lateinit var scrollView: HorizontalScrollView

    @ViewById
    internal lateinit var lastUpdate: AppCompatTextView

    /**
     * Must be assigned before afterViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var weather: MountainWeather

    /**
     * Stays null when no area has snow data, and then showCurrentArea only empties the rows and
     * leaves the bar and lastUpdate unchanged.
     */
    private var currentArea: MountainWeatherArea? = null

    /**
     * Holds one button per listed area, in the same order as the buttonContainer children; each
     * click listener walks it to move the check mark.
     */
    private lateinit var buttons: ArrayList<SnowZoneButton>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateViewWithTheme(inflater, container, R.layout.lp_mountain_weather_snow_frragment)
    }

    @AfterViews
    fun afterViews() {

        scrollView.scrollBarSize = 0

        buttons = java.util.ArrayList()
        val areas = java.util.ArrayList<MountainWeatherArea>()

        // Only areas flagged with snow data get a button, so they are the only ones that can
        // become current.
        for (area in weather.areas) {
            if (area.containsSnowData) {
                areas.add(area)
            }
        }

        for (area in areas) {

            // Only the first listed area becomes current, and an area already set is kept.
            if (currentArea == null) {
                currentArea = area
            }

            val button = SnowZoneButton_.build(context)
            button.setArea(area)
            button.setChecked(area == currentArea)
            button.setOnClickListener(View.OnClickListener {
                currentArea = area
                // Re-checking every button from currentArea keeps exactly one button checked,
                // since areas are compared with ==.
                for (otherButton in buttons) {
                    otherButton.setChecked(otherButton.getArea() == currentArea)
                }
                showCurrentArea()
            })

            buttons.add(button)
            buttonContainer.addView(button)
        }


        // Posted because scrollView.width is still 0 until the first layout pass has run.
        buttonContainer.post {
            // Up to 3 buttons share the visible width, otherwise 3.5 buttons fit in it
            val width = scrollView.width
            val areaSize = areas.size
            // With a width of 900 px, 2 areas give 450 px each, while 5 areas give 900 / 3.5 =
            // 257.14, rounded to 257, so part of a fourth button shows as a scroll hint; with 0
            // areas the else branch runs but there are no buttons to size.
            val buttonWidth: Double = if (areaSize in 1..3) {
                Math.rint((width.toFloat()/areaSize).toDouble())
            }
            else {
                Math.rint((width.toFloat()/3.5f).toDouble())
            }
            // The value is already rounded by rint, so the truncating conversion to Int loses
            // nothing.
            val size = buttonWidth.toFloat().toInt()
            for (i in 0 until buttons.size) {
                val button = buttons[i]
                button.layoutParams = LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT)
            }
            // The first render happens here rather than in the loop above, after the widths are
            // set.
            showCurrentArea()
        }
    }

    /**
     * Inflating the separator with the row as parent attaches it at once, so separators sit only
     * between tiles and never before the first.
     */
    private fun addTile(row: ViewGroup, tile: WeatherTile) {
        if (row.childCount > 0) {
            val inflater = LayoutInflater.from(row.context)
            inflater.inflate(R.layout.lp_mountain_weather_snow_vertical_bar, row)
        }
        row.addView(tile.view)
    }

    private fun showCurrentArea() {

        // Both rows are cleared first, because addTile only appends and switching areas would
        // otherwise stack tiles.
        topRow.removeAllViews()
        bottomRow.removeAllViews()
        val area = currentArea
        if (area != null) {
            if (weather.area == ClientConfig.ResortArea.US) {
                getTile(topRow).let { tile ->
                    tile.setLastSnowFallUS(area.freshSnowFallDepth24H, R.string.mountain_weather_last_24)
                    addTile(topRow, tile)
                }

                getTile(topRow).let { tile ->
                    tile.setLastSnowFallUS(area.freshSnowFallDepth48H, R.string.mountain_weather_last_48)
                    addTile(topRow, tile)
                }

                // The 7-day tile is added only when that depth is non-null, whereas the 24 h and
                // 48 h tiles are always added and pass their nullable depth straight to the
                // formatter.
                area.freshSnowFallDepth7D?.let { last7Days ->
                    getTile(bottomRow).let { tile ->
                        tile.setLastSnowFallUS(last7Days, R.string.mountain_weather_last_7_days)
                        addTile(bottomRow, tile)
                    }
                }


                getTile(bottomRow).let { tile ->
                    tile.setSnowHeight(area.snowTotalDepth)
                    addTile(bottomRow, tile)
                }
            }
            else {
                getTile(topRow).let { tile ->
                    tile.setSnowHeight(area.snowTotalDepth)
                    addTile(topRow, tile)
                }

                getTile(topRow).let { tile ->
                    tile.setLastSnowFall(area.lastSnowFallDepth, area.lastSnowFallDate)
                    addTile(topRow, tile)
                }

                // UNDEF is turned into null so that no tile is added for it; setSnowQuality is
                // therefore never reached with UNDEF from here.
                val quality = if (area.snowQuality === SnowQuality.UNDEF) null else area.snowQuality

                if (quality != null) {
                    getTile(bottomRow).let { tile ->
                        tile.setSnowQuality(quality)
                        addTile(bottomRow, tile)
                    }
                }

                val risk = if (area.avalancheRisk === AvalancheRisk.UNDEF) null else area.avalancheRisk

                if (risk != null) {
                    getTile(bottomRow).let { tile ->
                        tile.setAvalanche(risk)
                        addTile(bottomRow, tile)
                    }
                }
            }

            // The divider between the rows is shown only when the bottom row has tiles; in the US
            // branch the total-depth tile is always there.
            horizontalBar.visibility = if (bottomRow.childCount > 0) View.VISIBLE else View.GONE
            lastUpdate.text = getString(R.string.mountain_weather_dashboard_info, DateUtils.formatShortDateTime(area.lastModified))

        }
    }

    /**
     * Inflates with attachToRoot false, so the root supplies the layout params but the view is not
     * added; addTile adds it after the tile is filled.
     */
    fun getTile(root: ViewGroup): WeatherTile {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.lp_mountain_weather_snow_cell, root, false)
        return WeatherTile(view)
    }

    /**
     * Declared inner so that its setters can reach requireContext and weather. Each setter writes
     * every view of the cell, so a tile shows only what its last setter put there.
     */
    inner class WeatherTile(val view: View) {
        var icon: AppCompatImageView = view.findViewById(R.id.icon)
        var title: AppCompatTextView = view.findViewById(R.id.title)
        var subTitle: AppCompatTextView = view.findViewById(R.id.subTitle)
        private var avalancheIcon: AppCompatImageView = view.findViewById(R.id.avalancheIcon)
        var value: AppCompatTextView = view.findViewById(R.id.value)
        private var unit: AppCompatTextView = view.findViewById(R.id.unit)

        fun setSnowHeight(height: Float?) {
            icon.setImageResource(R.drawable.lp_mountain_weather_snow_height)
            title.setText(R.string.lp_mountain_weather_total_height)
            subTitle.text = ""
            avalancheIcon.visibility = View.GONE
            value.text = WeatherUtils.getFormattedSnowHeight(requireContext(), height)
            unit.text = WeatherUtils.getSnowHeightUnit(requireContext())
        }

        fun setLastSnowFall(height: Float?, lastSnowFall: DateTime?) {
            icon.setImageResource(R.drawable.lp_mountain_weather_snow_flake)
            title.setText(R.string.lp_mountain_weather_last_snowfall)
            subTitle.text = DateUtils.formatShortDate(lastSnowFall)
            avalancheIcon.visibility = View.GONE
            value.text = WeatherUtils.getFormattedSnowHeight(requireContext(), height)
            unit.text = WeatherUtils.getSnowHeightUnit(requireContext())
        }

        fun setLastSnowFallUS(height: Float?, txt: Int) {
            icon.setImageResource(R.drawable.lp_mountain_weather_snow_flake)
            title.setText(txt)
            subTitle.text = ""
            avalancheIcon.visibility = View.GONE
            value.text = WeatherUtils.getFormattedSnowHeight(requireContext(), height)
            unit.text = WeatherUtils.getSnowHeightUnit(requireContext())
        }

        fun setSnowQuality(snowQuality: SnowQuality) {
            icon.setImageResource(R.drawable.lp_mountain_weather_snow_quality)
            title.setText(R.string.lp_mountain_weather_snow_state)
            subTitle.text = ""
            avalancheIcon.visibility = View.GONE

            // The "-" placeholder covers UNDEF for any caller that passes it.
            when (snowQuality) {
                SnowQuality.UNDEF -> value.text = "-"
                else -> value.setText(snowQuality.text)
            }

            unit.text = ""
        }

        fun setAvalanche(risk: AvalancheRisk) {
            icon.setImageResource(R.drawable.lp_mountain_weather_snow_avalanche_risk)
            title.setText(R.string.mountain_weather_avalanche_risk)
            subTitle.text = ""

            // The badge appears only for levels above 0, and the US flag selects which drawable
            // variant getDrawableRes returns.
            if (risk.level > 0) {
                avalancheIcon.setImageResource(risk.getDrawableRes(weather.area == ClientConfig.ResortArea.US))
                avalancheIcon.visibility = View.VISIBLE
            } else {
                avalancheIcon.visibility = View.GONE
            }

            // The level is shown as a number with "/5" in the unit view, so level 3 reads "3"
            // followed by "/5".
            value.text = "${risk.level}"
            unit.text = "/5"
        }
    }
}
