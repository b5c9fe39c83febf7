/*
 * Wraps a MapData so it can be handled as a BaseItem.
 */
package fr.zenberel.modules.skiplus.core.model

import fr.zenberel.components.runwaymap.core.model.MapData
import fr.zenberel.modules.common.model.item.BaseItem

class FriendsMap(val map : MapData) : BaseItem()
