package fr.zenberel.modules.skiplus.core.model

import fr.zenberel.modules.common.model.item.BaseItem

/**
 * The day of a tracking deep link ("data/tracking?date=YYYYMMDD"), month 1-12.
 */
class TrackingDeepLink(val year: Int, val month: Int, val day: Int) : BaseItem()
