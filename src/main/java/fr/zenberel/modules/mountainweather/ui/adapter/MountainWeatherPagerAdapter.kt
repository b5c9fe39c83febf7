/*
 * Decides once, at construction, which weather tabs exist, and builds each tab's fragment only
 * when the pager asks for it. Each Page pairs a title resource with a factory lambda that captures
 * the weather, so an index in pages is also the tab's position.
 */
package fr.zenberel.modules.mountainweather.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeather
import fr.zenberel.modules.mountainweather.core.model.RoadEquipment
import fr.zenberel.modules.mountainweather.core.model.RoadSurface
import fr.zenberel.modules.mountainweather.ui.fragment.BulletinFragment_
import fr.zenberel.modules.mountainweather.ui.fragment.ForecastFragment_
import fr.zenberel.modules.mountainweather.ui.fragment.RoadInfoFragment_
import fr.zenberel.modules.mountainweather.ui.fragment.SnowFragment_
import fr.zenberel.modules.mountainweather.ui.fragment.TodayFragment_

/**
 * One tab per kind of data the weather holds, in the order today, forecast, snow, bulletin, road.
 * A kind without data gets no tab.
 */
class MountainWeatherPagerAdapter(private val context: Context, fragmentManager: FragmentManager, weather: MountainWeather) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private class Page(val title: Int, val build: () -> Fragment)

    private val pages = mutableListOf<Page>()

    init {
        /**
         * today is nullable, and the comparison with true counts a missing day as having no data.
         */
        if (weather.areas.any { it.today?.containsWeatherData == true }) {
            pages += Page(R.string.lp_mountain_weather_tab_today) { TodayFragment_.builder().weather(weather).build() }
        }
        /**
         * One area with a single future day that has a sky status or a temperature is enough for
         * the whole tab.
         */
        if (weather.areas.any { area -> area.futureDays.any { it.containsWeatherData } }) {
            pages += Page(R.string.lp_mountain_weather_tab_forecast) { ForecastFragment_.builder().weather(weather).build() }
        }
        if (weather.areas.any { it.containsSnowData }) {
            pages += Page(R.string.lp_mountain_weather_tab_snow) { SnowFragment_.builder().weather(weather).build() }
        }
        /**
         * A bulletin whose four texts are all null or blank, for example only spaces, gets no tab.
         */
        weather.bulletin?.takeIf { listOf(it.comment, it.today, it.tomorrow, it.week).any { text -> !text.isNullOrBlank() } }?.let { bulletin ->
            pages += Page(R.string.lp_mountain_weather_tab_bulletin) { BulletinFragment_.builder().bulletin(bulletin).build() }
        }
        /**
         * Either road field is enough; with only the surface known and nothing else, the road tab
         * is the only page, at position 0, and getCount returns 1.
         */
        if (weather.roadEquipment != RoadEquipment.UNDEF || weather.roadSurface != RoadSurface.UNDEF) {
            pages += Page(R.string.lp_mountain_weather_tab_road) {
                RoadInfoFragment_.builder().roadEquipment(weather.roadEquipment).roadSurface(weather.roadSurface).build()
            }
        }
    }

    /**
     * Zero when no kind has data, and the pager then shows no tab.
     */
    override fun getCount(): Int = pages.size

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet, so
     * the lambda runs then and not on every swipe.
     */
    override fun getItem(position: Int): Fragment = pages[position].build()

    override fun getPageTitle(position: Int): CharSequence = context.getString(pages[position].title)
}
