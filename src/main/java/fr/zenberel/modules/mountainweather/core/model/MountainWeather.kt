package fr.zenberel.modules.mountainweather.core.model

import fr.zenberel.modules.common.config.ClientConfig
import java.io.Serializable

/**
 * The resort's mountain weather as the backend gives it: its areas, the resort's region (US resorts
 * show other snow tiles and avalanche icons), the text bulletin and the road information.
 */
class MountainWeather : Serializable {

	val areas: List<MountainWeatherArea> = emptyList()

	val area = ClientConfig.ResortArea.EU

	var bulletin: Bulletin? = null
		private set

	val roadEquipment = RoadEquipment.UNDEF

	val roadSurface = RoadSurface.UNDEF
}
