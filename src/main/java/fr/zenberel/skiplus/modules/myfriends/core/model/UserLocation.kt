package fr.zenberel.skiplus.modules.myfriends.core.model

import org.joda.time.DateTime
import java.io.Serializable

/**
 * A position of the user or of a friend, as the Ski+ server keeps it; also the body of a position update.
 */
data class UserLocation(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var altitude: Double = 0.0,
        var date: DateTime = DateTime.now()
) : Serializable
