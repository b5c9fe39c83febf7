package fr.zenberel.modules.mountainweather.core.model

import java.io.Serializable

/**
 * The resort's weather texts: a comment and the outlook for today, tomorrow and the week.
 */
class Bulletin : Serializable {

	var comment: String? = null
		private set

	var today: String? = null
		private set

	var tomorrow: String? = null
		private set

	var week: String? = null
		private set
}
