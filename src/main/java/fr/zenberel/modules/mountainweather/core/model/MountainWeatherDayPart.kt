package fr.zenberel.modules.mountainweather.core.model

import java.io.Serializable

/**
 * The weather of one hour (hour set) or of one half-day (am/pm, no hour) at one area.
 */
class MountainWeatherDayPart : Serializable {

	var hour: Int? = null
		private set

	val skyStatus = SkyStatus.UNDEF

	var temperature: Float? = null
		private set

	var windchill: Float? = null
		private set

	var windSpeed: Float? = null
		private set

	var windDirection: WindDirection? = null
		private set

	/** Altitude of the rain/snow limit, in meters. */
	var limitRainSnowFall: Int? = null
		private set

	var indexUv: Int? = null
		private set

	/**
	 * A part with neither a sky status nor a temperature has nothing to show.
	 */
	val containsWeatherData: Boolean
		get() = skyStatus != SkyStatus.UNDEF || temperature != null
}
