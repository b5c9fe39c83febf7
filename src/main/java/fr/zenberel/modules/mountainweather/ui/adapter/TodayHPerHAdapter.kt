/*
 * Shows the hours still to come in a day's hour-per-hour forecast as a RecyclerView list: the
 * first row is a large detailed card and every later row is a compact line. setData keeps only the
 * parts whose hour is at or after the current hour in the configured timezone, then asks for a
 * full rebind. getItemViewType picks the layout from the position, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder passes the part at that position to that holder's bind.
 * Each bind fills the views and shows or hides the parent container of each optional field.
 */
package fr.zenberel.modules.mountainweather.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDay
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherDayPart
import fr.zenberel.modules.mountainweather.ui.WeatherUtils
import fr.zenberel.modules.mountainweather.ui.ext.hide
import fr.zenberel.modules.mountainweather.ui.ext.show
import org.joda.time.LocalDateTime

class TodayHPerHAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type values returned by getItemViewType and tested in onCreateViewHolder: 0 for the
         * large card, 1 for compact rows.
         */
        const val TYPE_FIST_ITEM = 0
        const val TYPE_OTHER_ITEM = 1
    }

    /**
     * Replaced as a whole by setData; until setData runs it is empty, so the list shows no rows.
     */
    private var detailsList = listOf<MountainWeatherDayPart>()

    fun setData(day: MountainWeatherDay) {
        val currentTime = LocalDateTime.now(Config.getInstance().timezone)
        // Only the hour of day is compared, not the date. A part with a null hour is dropped
        // because the let gives null, which is not equal to true. Example: at 14:35, hour 14 is
        // kept and hour 13 is dropped.
        detailsList = day.hourPerHour.filter { part -> part.hour?.let { hour -> hour >= currentTime.hourOfDay } == true }
        // The whole list can change, so every row is rebound rather than one item range.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return detailsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FIST_ITEM) {
            FirstViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.lp_mountain_weather_details_big_item, parent, false))
        } else {
            OtherViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.lp_mountain_weather_details_small_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding if the position is past the end of the list.
        val details = detailsList.getOrNull(position) ?: return
        if (holder is FirstViewHolder) {
            holder.bind(details)
        } else if (holder is OtherViewHolder) {
            holder.bind(details)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the earliest hour kept by setData, so it always gets the large card.
        return if (position == 0) TYPE_FIST_ITEM else TYPE_OTHER_ITEM
    }

    private inner class FirstViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val dateTime: AppCompatTextView = itemView.findViewById(R.id.date_time)
        val weatherIcon: AppCompatImageView = itemView.findViewById(R.id.weather_icon)
        val temperature: AppCompatTextView = itemView.findViewById(R.id.temperature)
        val feltTemperatureTop: AppCompatTextView = itemView.findViewById(R.id.felt_temperature_top)
        val feltTemperatureBottom: AppCompatTextView = itemView.findViewById(R.id.felt_temperature_down)
        val uv: AppCompatTextView = itemView.findViewById(R.id.uv)
        val snowAltitude: AppCompatTextView = itemView.findViewById(R.id.snow_altitude)
        val wind: AppCompatTextView = itemView.findViewById(R.id.wind)
        val windIcon: AppCompatImageView = itemView.findViewById(R.id.wind_icon)

        fun bind(dayPart: MountainWeatherDayPart) {
            val ctx = itemView.context
            dateTime.text = "${ctx.getString(R.string.mountain_weather_today_label)} - ${WeatherUtils.getFormattedHourOfDay(ctx, dayPart.hour)}"

            weatherIcon.setImageResource(dayPart.skyStatus.iconResId)
            temperature.text = WeatherUtils.getFormattedTemperature(ctx, dayPart.temperature)
            // Counts how many of the three optional rows (UV, snow limit, wind) are shown; the
            // felt temperature block further down uses it to choose its slot.
            var visibilityCounter = 0

            // A UV index of zero is hidden just like a missing one. Show and hide act on the
            // parent, so a field's whole container appears or disappears together.
            dayPart.indexUv?.takeIf { it > 0 }?.let {
                uv.text = ctx.getString(R.string.mountain_weather_uv_value, it)
                (uv.parent as ViewGroup).show()
                visibilityCounter++
            } ?: (uv.parent as ViewGroup).hide()

            // Only a positive rain/snow limit is shown; the value is converted to Float for the
            // altitude formatter.
            dayPart.limitRainSnowFall?.takeIf { it > 0 }?.let {
                snowAltitude.text = WeatherUtils.getFormattedAltitude(ctx, it.toFloat())
                (snowAltitude.parent as ViewGroup).show()
                visibilityCounter++
            } ?: (snowAltitude.parent as ViewGroup).hide()

            // Wind counts as shown whenever a speed exists, even without a direction. INVISIBLE
            // keeps the icon's space so the speed text does not shift.
            dayPart.windSpeed?.let { speed ->
                wind.text = WeatherUtils.getFormattedSpeed(ctx, speed)
                visibilityCounter++

                dayPart.windDirection?.let { direction ->
                    WeatherUtils.setupWindIcon(windIcon, direction, speed)
                } ?: run {
                    windIcon.visibility = View.INVISIBLE
                }
                (wind.parent as ViewGroup).show()
            } ?: (wind.parent as ViewGroup).hide()

            // Felt temperature goes on top when all or none of the detail rows are shown
            dayPart.windchill?.let { feltTemperature ->
                val formettedTemperature = WeatherUtils.getFormattedTemperature(ctx, feltTemperature)
                // Example: UV and wind present but no snow limit gives a counter of 2, so the felt
                // temperature goes in the bottom slot.
                if (visibilityCounter == 3 || visibilityCounter == 0) {
                    feltTemperatureTop.text = formettedTemperature
                    (feltTemperatureTop.parent as ViewGroup).show()
                    (feltTemperatureBottom.parent as ViewGroup).hide()
                } else {
                    feltTemperatureBottom.text = formettedTemperature
                    (feltTemperatureTop.parent as ViewGroup).hide()
                    (feltTemperatureBottom.parent as ViewGroup).show()
                }

            } ?: run {
                (feltTemperatureTop.parent as ViewGroup).hide()
                (feltTemperatureBottom.parent as ViewGroup).hide()
            }
        }
    }

    private inner class OtherViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val time: AppCompatTextView = itemView.findViewById(R.id.time)
        val weatherIcon: AppCompatImageView = itemView.findViewById(R.id.weather_icon)
        val temperature: AppCompatTextView = itemView.findViewById(R.id.temperature)
        val snowAltitude: AppCompatTextView = itemView.findViewById(R.id.snow_altitude)
        val windIcon: AppCompatImageView = itemView.findViewById(R.id.wind_icon)
        val windSpeed: AppCompatTextView = itemView.findViewById(R.id.wind_speed)
        val feltTemperature: AppCompatTextView = itemView.findViewById(R.id.felt_temperature)

        fun bind(dayPart: MountainWeatherDayPart) {
            val ctx = itemView.context
            // With a null hour this line leaves the time text as it is; there is no else branch.
            dayPart.hour?.let { time.text = WeatherUtils.getFormattedHourOfDay(ctx, it) }

            weatherIcon.setImageResource(dayPart.skyStatus.iconResId)

            // Unlike the other fields, temperature toggles its own view instead of its parent, and
            // GONE removes its space.
            if (dayPart.temperature != null) {
                temperature.text = WeatherUtils.getFormattedTemperature(ctx, dayPart.temperature)
                temperature.visibility = View.VISIBLE
            } else {
                temperature.visibility = View.GONE
            }

            dayPart.limitRainSnowFall?.takeIf { it > 0 }?.let {
                snowAltitude.text = WeatherUtils.getFormattedAltitude(ctx, it.toFloat())
                (snowAltitude.parent as ViewGroup).show()
            } ?: (snowAltitude.parent as ViewGroup).hide()

            // The speed row is shown even when the direction is null; only the icon is affected
            // then.
            dayPart.windSpeed?.let { speed ->
                windSpeed.text = WeatherUtils.getFormattedSpeed(ctx, speed)

                dayPart.windDirection?.let { direction ->
                    WeatherUtils.setupWindIcon(windIcon, direction, speed)
                } ?: run {
                    windIcon.visibility = View.INVISIBLE
                }
                (windSpeed.parent as ViewGroup).show()
            } ?: (windSpeed.parent as ViewGroup).hide()

            // The compact row has a single felt temperature slot, so no counter is needed here.
            dayPart.windchill?.let {
                feltTemperature.text = WeatherUtils.getFormattedTemperature(ctx, it)
                (feltTemperature.parent as ViewGroup).show()
            } ?: (feltTemperature.parent as ViewGroup).hide()

        }
    }
}
