/*
 * One forecast day holding min and max temperatures, morning and afternoon summaries, and hourly
 * parts read from hPerH. Its getters choose the part matching the current time in the configured
 * timezone.
 */
package fr.zenberel.modules.mountainweather.core.model

import com.fasterxml.jackson.annotation.JsonProperty
import fr.zenberel.modules.common.config.Config
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.LocalDate

class MountainWeatherDay : Serializable {

	val date = LocalDate()

	val lastModified = DateTime()

	var temperatureMin: Float? = null
		private set

	var temperatureMax: Float? = null
		private set

	var am: MountainWeatherDayPart? = null
		private set

	var pm: MountainWeatherDayPart? = null
		private set

	@JsonProperty("hPerH")
	val hourPerHour: List<MountainWeatherDayPart> = emptyList()


	val amOrPm: MountainWeatherDayPart?
		get() {
			val now = DateTime.now(Config.getInstance().timezone)

			// Hours 0 to 11 give the morning part, and 12 onward the afternoon part.
			return if(now.hourOfDay < 12) am else pm
		}


	val current: MountainWeatherDayPart?
		get() {
			val now = DateTime.now(Config.getInstance().timezone)

			if(date.isEqual(now.toLocalDate())) {
				return hourPerHour.find { it.hour == now.hourOfDay } ?: amOrPm
			} else {
				return null
			}
		}


	val containsWeatherData: Boolean
		get() {
			hourPerHour.forEach {
				if (it.containsWeatherData) {
					return true
				}
			}

			// When am exists its result is returned as is, so pm is consulted only when am is
			// null.
			am?.also {
				return it.containsWeatherData
			}

			pm?.also {
				return it.containsWeatherData
			}

			return false
		}
}
