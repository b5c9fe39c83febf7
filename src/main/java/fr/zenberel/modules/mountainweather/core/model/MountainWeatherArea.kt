/*
 * Holds one mountain area's snow and avalanche figures plus its forecast days, read from JSON
 * under weatherInfos. The derived getters recompute against the current time in the configured
 * timezone on each call.
 */
package fr.zenberel.modules.mountainweather.core.model

import com.fasterxml.jackson.annotation.JsonProperty
import fr.zenberel.modules.common.config.Config
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.LocalDate

class MountainWeatherArea : Serializable {

	val name = ""

	val lastModified = DateTime()

	val altitude = -1

	var avalancheRisk = AvalancheRisk.UNDEF

	val snowQuality = SnowQuality.UNDEF

	var freshSnowFallDepth7D: Float? = null
		private set

	var freshSnowFallDepth72H: Float? = null
		private set

	var freshSnowFallDepth48H: Float? = null
		private set

	var freshSnowFallDepth24H: Float? = null
		private set

	var freshSnowFallDepth12H: Float? = null
		private set

	var lastSnowFallDate: DateTime? = null
		private set

	var lastSnowFallDepth: Float? = null
		private set

	var snowFallDepthCompleteSeason: Float? = null
		private set

	var snowTotalDepth: Float? = null
		private set

	@JsonProperty("weatherInfos")
	val days: List<MountainWeatherDay> = emptyList()


	val today: MountainWeatherDay?
		get() {
			val today = LocalDate.now(Config.getInstance().timezone)

			days.forEach {
				if(it.date == today) {
					return it
				}
			}

			return null
		}


	val futureDays: List<MountainWeatherDay>
		get() {
			val today = LocalDate.now(Config.getInstance().timezone)

			return days.filter {
				it.date.isAfter(today)
			}
		}

	val currentDayPart: MountainWeatherDayPart?
		get() {
			val today = today ?: return null
			val now = DateTime.now(Config.getInstance().timezone)

			// Prefers the hourly entry for the current hour and falls back to the morning or
			// afternoon summary; it is null if no day is dated today.
			return today.hourPerHour.find { it.hour == now.hourOfDay } ?: today.amOrPm
		}

	val next6Hour: List<MountainWeatherDayPart>
		get() {
			val part = mutableListOf<MountainWeatherDayPart>()
			val now = DateTime.now(Config.getInstance().timezone)

			// Today
			today?.hourPerHour?.forEach {
				// Only hours strictly after the current one count, and a null hour becomes -1, so
				// it never passes. At 14:30 with hours 13, 14, 15 and 16, this keeps 15 and 16,
				// then fills up to six from later days in list order.
				if(now.hourOfDay < (it.hour ?: -1)) {
					part += it
				}
			}

			// Future days
			futureDays.forEach {
				it.hourPerHour.forEach {
					part += it
				}
			}

			return part.take(6)
		}

	val containsSnowData: Boolean
		get() {
			// Only five of the snow figures are checked here. A positive value in any of them, or
			// a known avalanche risk, is enough.
			if (listOf(freshSnowFallDepth7D, snowTotalDepth, lastSnowFallDepth, freshSnowFallDepth24H, freshSnowFallDepth48H).any { it != null && it > 0 }) {
				return true
			}

			if (avalancheRisk != AvalancheRisk.UNDEF) {
				return true
			}

			return false
		}
}
