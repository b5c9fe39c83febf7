/*
 * Flattens a list of forecast days into half-day rows, morning before afternoon. Each row shows
 * date, period, sky icon, temperature, wind and rain-snow limit. setData rebuilds the whole list
 * and refreshes every row, and onBindViewHolder looks one row ahead to pick the divider color.
 * Item keeps the day part with its date and period and does its own binding through WeatherUtils.
 */
package fr.zenberel.modules.mountainweather.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDay
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDayPart
import fr.zenberel.modules.mountainweather.ui.WeatherUtils

import java.util.Locale

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class ForecastAmPmAdapter : RecyclerView.Adapter<ForecastAmPmAdapter.Item.ViewHolder>() {

    private val data: ArrayList<Item> = arrayListOf()

    /**
     * A day without a morning or an afternoon part adds fewer rows. A day with both adds two
     * consecutive items, which the look-ahead in onBindViewHolder depends on.
     */
    fun setData(data: List<MountainWeatherDay>) {
        this.data.clear()
        for (t in data) {
            t.am?.let { this.data.add(Item(it, t.date, true)) }
            t.pm?.let { this.data.add(Item(it, t.date, false)) }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Item.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.lp_mountain_weather_details_medium_item, parent, false)
        return Item.ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: Item.ViewHolder, position: Int) {
        val item = data[position]
        // The last row has no successor, so a final morning gets the primary divider. A morning
        // followed by another day's row, because its own day has no afternoon, gets the primary
        // divider too.
        val nextItem = data.getOrNull(position + 1)
        if (item.isMorning) {
            // A morning followed by the afternoon of the same day gets a grey divider instead of a primary colored one
            val hasDividerColorPrimary = nextItem?.date == item.date
            item.bindViewHolder(holder, !hasDividerColorPrimary)
        } else {
            item.bindViewHolder(holder, true)
        }
    }

    class Item(private val details: MountainWeatherDayPart, val date: LocalDate, val isMorning: Boolean) {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val date: AppCompatTextView = view.findViewById(R.id.date)
            val time: AppCompatTextView = view.findViewById(R.id.time)
            val weatherIcon: AppCompatImageView = view.findViewById(R.id.weather_icon)

            val temperature: AppCompatTextView = view.findViewById(R.id.temperature)
            val windIcon: AppCompatImageView = view.findViewById(R.id.wind_icon)
            val wind: AppCompatTextView = view.findViewById(R.id.wind)
            val snow: AppCompatTextView = view.findViewById(R.id.snow_altitude)
            val divider: View = view.findViewById(R.id.divider)
        }

        fun bindViewHolder(holder: ViewHolder, primaryColorDivider: Boolean) {
            val ctx = holder.itemView.context
            // Pattern "E d" with the default locale gives a short weekday and the day of month,
            // for example "MON 12" after uppercasing.
            holder.date.text = DateTimeFormat.forPattern("E d").print(date).uppercase(Locale.getDefault())
            holder.time.setText(if (isMorning) R.string.mountain_weather_time_label_am else R.string.mountain_weather_time_label_pm)

            holder.weatherIcon.setImageResource(details.skyStatus.iconResId)
            holder.temperature.text = WeatherUtils.getFormattedTemperature(ctx, details.temperature)

            // Without a speed the whole wind row is gone. With a speed but no direction the icon
            // turns invisible and keeps its space beside the text. Both paths set visibility,
            // which matters because holders are recycled.
            details.windSpeed?.let { windSpeed ->
                holder.wind.text = WeatherUtils.getFormattedSpeed(ctx, windSpeed)
                details.windDirection?.let { windDirection ->
                    WeatherUtils.setupWindIcon(holder.windIcon, windDirection, windSpeed)
                } ?: run { holder.windIcon.visibility = View.INVISIBLE }
                (holder.wind.parent as ViewGroup).visibility = View.VISIBLE
            } ?: run {
                (holder.wind.parent as ViewGroup).visibility = View.GONE
            }

            // Only a positive rain-snow limit is shown; zero, a negative value or null hides the
            // row.
            details.limitRainSnowFall?.let { limitRainSnowFall ->
                if (limitRainSnowFall > 0) {
                    holder.snow.text = WeatherUtils.getFormattedAltitude(ctx, limitRainSnowFall.toFloat())

                    (holder.snow.parent as ViewGroup).visibility = View.VISIBLE
                } else {
                    (holder.snow.parent as ViewGroup).visibility = View.GONE
                }
            } ?: run { (holder.snow.parent as ViewGroup).visibility = View.GONE }

            // The primary color comes from a theme attribute, while grey comes from a fixed color
            // resource.
            holder.divider.setBackgroundColor(if (primaryColorDivider) ResourceUtil.getColor(ctx, R.attr.zenberel_color_primary) else ContextCompat.getColor(ctx, R.color.light_grey))

        }
    }
}
