/*
 * Shows the forecast for one area at a time, picked through a horizontally scrolling row of zone
 * buttons. afterViews builds one checkable button for each area that has at least one future day
 * with weather data, and checks the first of them. Clicking a button changes currentArea, updates
 * the checked state of every button and calls showCurrentArea. Button widths are set in a posted
 * runnable once the scroll view has been measured, and that runnable also displays the first area.
 * showCurrentArea sends the area's future days to the adapter and the last-modified date to the
 * header.
 */
package fr.zenberel.modules.mountainweather.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.utils.DateUtils
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeather
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherArea
import fr.zenberel.modules.mountainweather.ui.adapter.ForecastAmPmAdapter

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById

@EFragment
open class ForecastFragment : AbstractModuleFragment() {

    @FragmentArg
    protected lateinit var weather: MountainWeather

    @ViewById
    internal lateinit var lastUpdate: AppCompatTextView
    @ViewById
    internal lateinit var recyclerView: RecyclerView
    @ViewById
    internal lateinit var buttonContainer: LinearLayout
    @ViewById
    internal lateinit var scrollView: HorizontalScrollView

    /**
     * Stays null if no area has forecast data, and in that case showCurrentArea returns without
     * doing anything.
     */
    private var currentArea: MountainWeatherArea? = null
    private val adapter = ForecastAmPmAdapter()

    private lateinit var buttons: ArrayList<ZoneButton>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateViewWithTheme(inflater, container, R.layout.lp_mountain_weather_weather_fragment)
    }

    @AfterViews
    fun afterViews() {
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        buttons = ArrayList<ZoneButton>()

        // Get all area with forecast weather
        val filterForecastWeatherAreas = weather.areas.filter { it.futureDays.any { it.containsWeatherData } }

        for (area in filterForecastWeatherAreas) {
            // The first area that passes the filter becomes the initial selection.
            if (currentArea == null) {
                currentArea = area
            }
            val button = ZoneButton_.build(context)
            button.setArea(area, true)
            button.isChecked = (area == currentArea)
            button.setOnClickListener {
                currentArea = area
                // Every button is checked again so that only the one for the clicked area stays
                // checked.
                for (button in buttons) {
                    button.isChecked = button.area == currentArea
                }
                showCurrentArea()
            }
            buttons.add(button)
            buttonContainer.addView(button)
        }
        // Posted so that the code runs after layout, when scrollView.width holds its measured size
        // rather than 0.
        buttonContainer.post {
            val width = scrollView.width
            val count = filterForecastWeatherAreas.size
            var buttonWidth: Int

            val f = width.toFloat()
            // With up to three areas they share the full width, for example 1080 px across 2
            // buttons gives 540 each. With more areas the width is divided by 3.5, for example
            // 1080 / 3.5 = 308.57, rounded to 309, so three and a half buttons fit on screen and
            // the rest scroll. A count of 0 takes the else branch, but there are no buttons to
            // resize.
            if (count in 1..3) {
                buttonWidth = StrictMath.rint((f / count).toDouble()).toInt()
            } else {
                buttonWidth = StrictMath.rint((f / 3.5f).toDouble()).toInt()
            }

            for (index in buttons.indices) {
                buttons[index].layoutParams = LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // The first area is shown only after the buttons are sized, inside the posted
            // runnable.
            showCurrentArea()
        }
    }

    private fun showCurrentArea() {
        val area = currentArea ?: return
        area.futureDays?.apply {
            // filteredList works only as a guard, and setData receives the full list. If every day
            // lacks both am and pm, the adapter keeps whatever it held before.
            val filteredList = this.filterNot { it.am == null && it.pm == null }
            if (filteredList.isNotEmpty()) {
                adapter.setData(this)
            }
            // Update lastModified info
            val lastModified = this.firstOrNull()?.lastModified
            if (lastModified != null) {
                lastUpdate.text = getString(R.string.mountain_weather_dashboard_info, DateUtils.formatShortDateTime(lastModified))
            }
        }

    }

}
