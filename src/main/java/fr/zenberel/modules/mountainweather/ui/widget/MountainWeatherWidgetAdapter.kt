package fr.zenberel.modules.mountainweather.ui.widget

import android.view.ViewGroup
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.common.widget.BaseWidgetView
import fr.zenberel.modules.common.widget.FlippingWidgetView
import fr.zenberel.modules.common.widget.WidgetHolder
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.MountainWeatherManager
import fr.zenberel.modules.mountainweather.core.model.MountainWeather
import org.joda.time.DateTime

/**
 * Loads the weather of the widget's source and gives one page per area. The widget has no page
 * until the weather arrives, and keeps none when it cannot be loaded.
 */
class MountainWeatherWidgetAdapter(private val view: FlippingWidgetView, holder: WidgetHolder) :
    FlippingWidgetView.Adapter, ApiCache.Callback<MountainWeather> {

    private var weather: MountainWeather? = null

    init {
        val manager = MountainWeatherManager()
        manager.setSourceId(holder.source.id)
        manager.getWeather(this)
    }

    override fun getCount(): Int = weather?.areas?.size ?: 0

    override fun getPage(parent: ViewGroup, position: Int): BaseWidgetView {
        val weather = weather!!
        return MountainWeatherWidgetView(parent, R.layout.lp_mountain_weather_widget).apply {
            setWeather(weather.areas[position], weather.area == ClientConfig.ResortArea.US)
        }
    }

    override fun onDataRetrieved(data: MountainWeather, expirationDate: DateTime, fromCache: Boolean, e: Exception?) {
        weather = data
        view.notifyDataSetChanged()
    }

    override fun onDataNotRetrieved(e: Exception?) {
        // The widget keeps its pages (none before the first answer).
        Logger.warn("Mountain weather widget not loaded", e)
    }
}
