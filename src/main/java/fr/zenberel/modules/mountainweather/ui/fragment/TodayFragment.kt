/*
 * Shows today's forecast for one area of weather at a time, picked through a row of zone buttons.
 * weather and the bound views must be set before afterViews runs. afterViews builds one button per
 * area with today data and selects the first; after a layout pass it sizes the buttons and shows
 * that area. Each click moves currentArea, rechecks every button and calls showCurrentArea, which
 * fills the list through an AM/PM or hour-by-hour adapter and updates the last-update text.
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
import fr.zenberel.modules.mountainweather.ui.adapter.TodayAmPmAdapter
import fr.zenberel.modules.mountainweather.ui.adapter.TodayHPerHAdapter

open class TodayFragment : AbstractModuleFragment() {

    protected lateinit var weather: MountainWeather

    internal lateinit var lastUpdate: AppCompatTextView

    internal lateinit var buttonContainer: LinearLayout

    internal lateinit var scrollView: HorizontalScrollView

    internal lateinit var recyclerView: RecyclerView

    private lateinit var buttons: ArrayList<ZoneButton>

    /**
     * Stays null when no area has today data, and then showCurrentArea does nothing.
     */
    private var currentArea: MountainWeatherArea? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflateViewWithTheme(inflater, container, R.layout.lp_mountain_weather_weather_fragment)
    }

    fun afterViews() {
        recyclerView.setHasFixedSize(true)
        buttons = ArrayList()
        val areaWithTodayWeather =
            weather.areas.filter { t -> t.today?.containsWeatherData == true }
        for (area in areaWithTodayWeather) {
            // The first qualifying area becomes the default only when no area was selected before.
            if (currentArea == null) currentArea = area
            val button = ZoneButton_.build(context)
            button.setArea(area, false)
            button.setChecked(area == currentArea)
            button.setOnClickListener {
                currentArea = area
                for (otherButton in buttons) otherButton.setChecked(otherButton.area == currentArea)
                showCurrentArea()
            }
            buttons.add(button)
            buttonContainer.addView(button)
        }
        // Posting defers sizing until the container has been laid out, so scrollView.width holds a
        // measured value instead of zero.
        buttonContainer.post {
            val width: Float = scrollView.width.toFloat()
            // Up to three buttons share the visible width; with more, three and a half fit on screen
            val widthButton = when (areaWithTodayWeather.size) {
                // Example: a 1080-pixel width with two areas gives 540 each; with five areas, 1080
                // / 3.5 = 308.57, which rounds to 309.
                1, 2, 3 -> Math.rint((width / areaWithTodayWeather.size).toDouble()).toFloat()
                else -> Math.rint((width / 3.5f).toDouble()).toFloat()
            }.toInt()
            var i = 0
            while (i < buttons.size) {
                buttons[i].layoutParams = LinearLayout.LayoutParams(
                    widthButton,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                i++
            }
            showCurrentArea()
        }
    }

    private fun showCurrentArea() {
        val adapter = recyclerView.adapter
        currentArea?.today?.let {
            if (it.hourPerHour.isNullOrEmpty()) {
                // as? yields null both when no adapter is set and when the other adapter type is
                // installed, so a change between the two kinds of data replaces the adapter, while
                // the same kind only receives new data.
                val amPmAdapter = adapter as? TodayAmPmAdapter
                if (amPmAdapter == null)
                    recyclerView.adapter = TodayAmPmAdapter().also { newAdapter ->
                        newAdapter.setData(it)
                    }
                else amPmAdapter.setData(it)
            } else {
                val hPerHAdapter = adapter as? TodayHPerHAdapter
                if (hPerHAdapter == null)
                    recyclerView.adapter = TodayHPerHAdapter().also { newAdapter ->
                        newAdapter.setData(it)
                    }
                else hPerHAdapter.setData(it)
            }
            lastUpdate.text = getString(
                R.string.mountain_weather_dashboard_info,
                DateUtils.formatShortDateTime(it.lastModified)
            )
        }
    }
}
