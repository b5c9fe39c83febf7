package fr.zenberel.modules.skiplus.core.model

import fr.zenberel.modules.common.model.item.BaseItem
import org.joda.time.LocalDate

/**
 * The day of a tracking deep link ("data/tracking?date=YYYYMMDD"), month 1-12; a day that does not exist throws.
 */
class TrackingDeepLink(val year: Int, val month: Int, val day: Int) : BaseItem() {
    init {
        LocalDate(year, month, day)
    }
}
