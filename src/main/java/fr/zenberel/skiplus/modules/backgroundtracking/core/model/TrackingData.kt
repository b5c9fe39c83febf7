/*
 * Batch of tracking points tagged with client, app and cms ids; os defaults to ANDROID.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.model

data class TrackingData(
    val clientId: String,
    val appId: Long,
    val cms: String,
    val trackings: List<TrackingLocation> = emptyList(),
    val email: String? = null,
    val os: String = "ANDROID"
)
