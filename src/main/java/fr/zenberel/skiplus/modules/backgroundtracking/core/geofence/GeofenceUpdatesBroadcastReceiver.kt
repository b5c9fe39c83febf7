/*
 * Receives geofencing broadcasts from Play Services. It logs errors, and for an enter transition
 * it notifies BackgroundTrackingManager, which decides what tracking to start.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager

class GeofenceUpdatesBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // An error event carries no usable transition, so it is logged by its status-code name and
        // dropped.
        if (geofencingEvent.hasError()) {
            val errorMessage = GeofenceStatusCodes
                .getStatusCodeString(geofencingEvent.errorCode)
            Logger.error(errorMessage)
            return
        }

        // Get the transition type.
        val geofenceTransition = geofencingEvent.geofenceTransition

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            // Only the transition type is checked. Which geofences triggered is not read, so every
            // enter event is handled the same way.
            BackgroundTrackingManager.getInstance().onUserEnterGeofence(context)
        } else {
            Logger.error("Invalid geofence transition type: $geofenceTransition")
        }
    }
}
