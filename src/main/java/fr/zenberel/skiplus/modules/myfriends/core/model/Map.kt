/*
 * Serializable holder for a named map with its MapData, an optional SlopeMap, a friend count and a
 * containsUser flag; only data must be passed.
 */
package fr.zenberel.skiplus.modules.myfriends.core.model

import fr.zenberel.components.runwaymap.core.model.MapData
import fr.zenberel.components.runwaymap.core.model.SlopeMap
import java.io.Serializable

class Map(
        var name: String = "",
        var data: MapData,
        var slopeMap: SlopeMap? = null,
        var nbFriends: Int = 0,
        var containsUser: Boolean = false
) : Serializable
