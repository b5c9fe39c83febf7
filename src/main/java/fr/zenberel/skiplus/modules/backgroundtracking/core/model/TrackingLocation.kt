/*
 * One timestamped latitude/longitude fix; accuracy, speed and altitude fields stay null when not
 * supplied.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.model

data class TrackingLocation(
    val timestamp: Long,
    val latitude: Double,
    val longitude: Double,
    val horizontalAccuracy: Float? = null,
    val speed: Float? = null,
    val speedAccuracy: Float? = null,
    val altitude: Double? = null,
    val verticalAccuracy: Float? = null
)
