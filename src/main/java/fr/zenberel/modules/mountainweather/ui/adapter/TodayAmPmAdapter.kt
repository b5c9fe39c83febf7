/*
 * Shows one forecast day as exactly two rows, morning then afternoon, each sized to half the
 * list's height. setData stores the day and redraws both rows. onBindViewHolder picks the morning
 * or afternoon part by position and fills the header, sky icon and temperature. It then shows or
 * hides the UV, rain-snow limit and wind blocks, counting the ones shown to decide which slot the
 * felt temperature uses.
 */
package fr.zenberel.modules.mountainweather.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDay
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDayPart
import fr.zenberel.modules.mountainweather.ui.WeatherUtils
import fr.zenberel.modules.mountainweather.ui.ext.hide
import fr.zenberel.modules.mountainweather.ui.ext.show

internal class TodayAmPmAdapter : RecyclerView.Adapter<TodayAmPmAdapter.ViewHolder>() {

    /**
     * Null until setData runs; the two rows still exist, but binding stops before touching any
     * view.
     */
    private var day: MountainWeatherDay? = null

    fun setData(day: MountainWeatherDay) {
        this.day = day
        // A full refresh is used because both rows come from this single day object.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.lp_mountain_weather_details_big_item, parent, false)
        // The height is read from the parent when the row is created, so two rows together take
        // the parent's full height at that moment.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.height / 2)
        view.layoutParams = params
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val part: MountainWeatherDayPart?
        val dateTime: String
        // Position 0 is the morning part and every other position is the afternoon part;
        // getItemCount limits the list to positions 0 and 1.
        if (position == 0) {
            part = day?.am
            dateTime = "${context.getString(R.string.mountain_weather_today_label)} - ${context.getString(R.string.mountain_weather_time_label_am)}"
        } else {
            part = day?.pm
            dateTime = "${context.getString(R.string.mountain_weather_today_label)} - ${context.getString(R.string.mountain_weather_time_label_pm)}"
        }

        // A missing part returns before any view of the row is set.
        if (part == null) {
            return
        }

        holder.dateTime.text = dateTime
        with(holder.weatherIcon) {
            setImageResource(part.skyStatus.iconResId)
        }
        with(holder.temperature) {
            text = WeatherUtils.getFormattedTemperature(context, part.temperature)
        }

        // Counts how many of the three optional blocks (UV, rain-snow limit, wind) end up shown,
        // from 0 to 3.
        var itemCount = 0

        val indexUv = part.indexUv
        // A UV index of zero or below is hidden the same way as a missing one.
        if (indexUv != null && indexUv > 0) {
            holder.uv.text = holder.uv.context.getString(R.string.mountain_weather_uv_value, indexUv)
            (holder.uv.parent as ViewGroup).show()
            itemCount++
        } else {
            (holder.uv.parent as ViewGroup).hide()
        }

        val rainSnowLimit = part.limitRainSnowFall
        if (rainSnowLimit != null && rainSnowLimit > 0) {
            holder.snowAltitude.text = WeatherUtils.getFormattedAltitude(context, rainSnowLimit.toFloat())
            (holder.snowAltitude.parent as ViewGroup).show()
            itemCount++
        } else {
            (holder.snowAltitude.parent as ViewGroup).hide()
        }

        val wind = part.windSpeed
        // The wind block shows whenever a speed exists; a missing direction only makes the icon
        // INVISIBLE, so it keeps its space.
        if (wind != null) {
            holder.wind.text = WeatherUtils.getFormattedSpeed(context, wind)
            val windDirection = part.windDirection
            if (windDirection != null) {
                WeatherUtils.setupWindIcon(holder.windIcon, windDirection, wind)
            } else {
                holder.windIcon.visibility = View.INVISIBLE
            }
            itemCount++
            (holder.wind.parent as ViewGroup).show()
        } else {
            (holder.wind.parent as ViewGroup).hide()
        }

        // The felt temperature goes on the top row only when the three other values are all shown
        val windchill = part.windchill
        if (windchill != null) {
            val temp = WeatherUtils.getFormattedTemperature(context, windchill)
            // Example: UV 3, limit 1800 and wind 20 give a count of 3, so the top slot is used;
            // with UV 0 the count is 2 and the bottom slot is used.
            if (itemCount == 3) {
                holder.feltTemperatureTop.text = temp
                (holder.feltTemperatureTop.parent as ViewGroup).show()
                (holder.feltTemperatureBottom.parent as ViewGroup).hide()
            } else {
                holder.feltTemperatureBottom.text = temp

                (holder.feltTemperatureTop.parent as ViewGroup).hide()
                (holder.feltTemperatureBottom.parent as ViewGroup).show()
            }
        } else {
            (holder.feltTemperatureTop.parent as ViewGroup).hide()
            (holder.feltTemperatureBottom.parent as ViewGroup).hide()
        }

        // True only for the morning row, so the divider separates it from the afternoon row below.
        holder.divider.show(position == 0)
    }

    override fun getItemCount(): Int = 2

    /**
     * Looks up every child view once when the holder is created, so binding does no view searches.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateTime = itemView.findViewById<AppCompatTextView>(R.id.date_time)
        val weatherIcon = itemView.findViewById<AppCompatImageView>(R.id.weather_icon)

        val temperature = itemView.findViewById<AppCompatTextView>(R.id.temperature)
        val feltTemperatureTop = itemView.findViewById<AppCompatTextView>(R.id.felt_temperature_top)
        /**
         * Fills the lower felt-temperature slot, whose layout id is felt_temperature_down.
         */
        val feltTemperatureBottom = itemView.findViewById<AppCompatTextView>(R.id.felt_temperature_down)

        val uv = itemView.findViewById<AppCompatTextView>(R.id.uv)
        val snowAltitude = itemView.findViewById<AppCompatTextView>(R.id.snow_altitude)
        val wind = itemView.findViewById<AppCompatTextView>(R.id.wind)
        val windIcon = itemView.findViewById<AppCompatImageView>(R.id.wind_icon)

        val divider = itemView.findViewById<View>(R.id.divider)
    }

}
