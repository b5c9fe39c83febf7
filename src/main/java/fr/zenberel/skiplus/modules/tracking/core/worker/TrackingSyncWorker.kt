/*
 * Runs as a background WorkManager job that uploads unsent tracking files and statistics, awards
 * badges from stored statistics, and then uploads those badges. doWork creates the REST service
 * and the notification manager, and sets two flags from the SkiPlus configurations. It then calls
 * sendData, which uploads statistics, evaluates badges, uploads waiting badges, and uploads
 * statistics once more. An item is marked sent and saved through TrackingDBHelper only when the
 * server reports success. Failures are logged and the item keeps its unsent flag, so a later run
 * tries it again.
 */
package fr.zenberel.skiplus.modules.tracking.core.worker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.common.utils.CollectionUtils
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.tracking.R
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper

import java.io.IOException
import java.util.Date
import java.util.stream.Collectors

/**
 * Every field is reset by doWork before anything else runs, so the private methods are only valid
 * inside a doWork call.
 */
class TrackingSyncWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * This is created at the start of each doWork. Each upload goes through ?.let, so a null value
     * silently skips that upload.
     */
    private var trackingRestService: TrackingRestService? = null
    /**
     * This must be assigned in doWork before createNotificationForBadge runs; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * This is true when at least one configuration asks for speed display. When it is false,
     * notifications for badges of type "spd" are suppressed.
     */
    private var shouldDisplaySpeed: Boolean = false
    /**
     * The default of true is always overwritten in doWork. It becomes false when no source shows
     * the CHALLENGE category, and then badge evaluation and badge upload are skipped.
     */
    private var enableBadge = true

    companion object {
        /**
         * This is not used as a full action on its own; it is appended to the package name to form
         * the broadcast action.
         */
        const val BADGE_UNLOCKED_INTENT = "BADGE_UNLOCKED_INTENT"
    }

    /**
     * This always returns success, because every upload error is caught and logged. WorkManager
     * therefore does not retry the job, and unsent items wait for the next scheduled run.
     */
    override fun doWork(): Result {
        trackingRestService = TrackingRestService(applicationContext)
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Each SkiPlus source becomes one configuration. With no sources both anyMatch calls
        // return false, so speed notifications and badges are disabled.
        val skiPlusConfigurations =
            Config.getInstance().getSources(ModuleType.SKI_PLUS).stream()
                .map { SkiPlusConfiguration(it) }
                .collect(Collectors.toList())

        shouldDisplaySpeed = skiPlusConfigurations.stream()
            .anyMatch { it.shouldDisplaySpeed() }

        enableBadge = skiPlusConfigurations.stream()
            .anyMatch { it.visibleCategories.contains(SkiPlusConfiguration.Category.CHALLENGE) }

        sendData()
        return Result.success()
    }

    /**
     * The order matters. obtainedBadge adds points to a statistic and resets its isSent flag, so
     * statistics are uploaded a second time after badge evaluation to carry those points.
     */
    private fun sendData() {
        //on envoie d'abord les statistiques
        sendStatistics()

        //puis les badges
        if (enableBadge) {
            // Any Throwable here, such as a malformed criteriaValue, stops the evaluation of the
            // remaining files and is only logged at debug level. Badges already saved as obtained
            // are still uploaded.
            try {
                updateBadgesAndChallenges()
            } catch (t: Throwable) {
                Logger.debug("", t)
            }
            sendBadges()
            //on renvoie les statistiques au cas où un badge aurait été relevé
            sendStatistics()
        }
    }

    /**
     * Only badges returned by waitingBadgeList are uploaded, one request each. A badge refused by
     * the server, or one whose request throws, keeps isSent false and stays waiting.
     */
    private fun sendBadges() {
        val badges = TrackingDBHelper.getInstance(applicationContext).waitingBadgeList
        for (badge in badges) {
            trackingRestService?.let {
                try {
                    // The current user id is read again for each badge, together with the id and
                    // the date obtained (in seconds) that obtainedBadge set.
                    if (it.sendBadge(
                            UserHelper.getCurrentUserId(applicationContext),
                            badge.id,
                            badge.dateObtained
                        )
                    ) {
                        badge.isSent = true
                        TrackingDBHelper.getInstance(applicationContext).updateBadge(badge)
                    }
                } catch (t: Throwable) {
                    Logger.warn("", t)
                }
            }
        }
    }

    /**
     * This returns quietly when there is no current user. For each statistic it first uploads
     * every unsent tracking file and then the statistic itself, saving each success on its own.
     */
    private fun sendStatistics() {
        val user = UserHelper.getCurrentUser(applicationContext) ?: return
        if (CollectionUtils.hasItems(user.statistics)) {
            for (statistic in user.statistics) {
                // A statistic with zero duration is skipped entirely, including its tracking
                // files, so those files are never uploaded from here.
                if (statistic.duration == 0)
                    continue
                for (tracking in statistic.trackings) {
                    if (!tracking.isSent) {
                        trackingRestService?.let {
                            try {
                                // The file is read from disk for each upload. If reading it or the
                                // request throws, the exception is logged below and the tracking
                                // stays unsent.
                                if (it.sendTracking(
                                        user.id,
                                        TrackingFileHelper.readTrackingFile(
                                            applicationContext,
                                            tracking.date
                                        )
                                    ).isOk
                                ) {
                                    tracking.isSent = true
                                    TrackingDBHelper.getInstance(applicationContext)
                                        .updateTrackingFile(tracking)
                                }
                            } catch (t: Throwable) {
                                Logger.warn("", t)
                            }
                        }
                    }
                }

                // The statistic is uploaded even if some of its tracking files failed just above.
                if (!statistic.isSent) {
                    trackingRestService?.let {
                        try {
                            if (it.sendStatistic(statistic).isOk) {
                                statistic.isSent = true
                                TrackingDBHelper.getInstance(applicationContext)
                                    .updateStatistic(statistic)
                            }
                        } catch (t: Throwable) {
                            Logger.warn("", t)
                        }
                    }
                }
            }
        }
    }

    /**
     * For each tracking file in waitingTrackingFile, every badge not yet obtained and within its
     * active window is tested against its criterion. The file is then saved with its analysed
     * state. Finally challenge percentages are recomputed.
     */
    private fun updateBadgesAndChallenges() {
        val waitingTrackingFiles = TrackingDBHelper.getInstance(applicationContext)
            .waitingTrackingFile

        // Récupération de la somme des statistiques
        val accruedStatistic = TrackingDBHelper.getInstance(applicationContext).accruedStatistic

        // The current time in seconds, compared with badge.from and badge.to, which are therefore
        // in seconds too.
        val currentDate = Date().time / 1000

        // Pour chaque ticket de tracking non traité
        for (trackingFile in waitingTrackingFiles) {
            // Récupération de la statistique du tracking
            val statistic = trackingFile.statistic
            // This is set only by a failed read in the "pos" case. The file is then saved with
            // isAnalyzed false.
            var readFailed = false

            // Récupération de la liste des badges
            val badgeList = TrackingDBHelper.getInstance(applicationContext).badgeList

            // Pour chaque badge
            for (badge in badgeList) {
                // Si le badge n'est pas déjà obtenu et que sa période d'activité (ou l'absence
                // de période) est valide
                if (!badge.isObtained && (
                            ((badge.from != 0L && badge.to != 0L) && (badge.from <= currentDate && currentDate <= badge.to))
                                    || (badge.from == 0L && badge.to == 0L)
                            )
                ) {
                    // Each case checks whether the threshold parsed from criteriaValue is at most
                    // the measured value. Types ending in _j use this file's statistic, types
                    // ending in _t use totals read once before the loop, and types ending in _p
                    // use totals over the badge's window. Unknown types award nothing. Example:
                    // criteriaValue "50" and distance 52.3 award the badge.
                    when (badge.criteriaType) {
                        "dist_j" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= statistic.distance) {
                            obtainedBadge(statistic, badge)
                        }
                        "dist_t" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= accruedStatistic.totalDistance) {
                            obtainedBadge(statistic, badge)
                        }
                        "deniv_j" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= statistic.denivele) {
                            obtainedBadge(statistic, badge)
                        }
                        "deniv_t" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= accruedStatistic.totalDenivele) {
                            obtainedBadge(statistic, badge)
                        }
                        "spd" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= accruedStatistic.maxSpeed) {
                            obtainedBadge(statistic, badge)
                        }
                        "alt" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= accruedStatistic.maxAltitude) {
                            obtainedBadge(statistic, badge)
                        }
                        "down_p" -> {
                            // The window totals are queried per badge, so two badges with the same
                            // bounds cause two queries.
                            val stat = TrackingDBHelper.getInstance(applicationContext)
                                .getAccruedStatistic(badge.from, badge.to)
                            if (java.lang.Float.valueOf(badge.criteriaValue) <= stat.nbDown) {
                                obtainedBadge(statistic, badge)
                            }
                        }
                        "deniv_t_p" -> {
                            val stat = TrackingDBHelper.getInstance(applicationContext)
                                .getAccruedStatistic(badge.from, badge.to)
                            if (java.lang.Float.valueOf(badge.criteriaValue) <= stat.totalDenivele) {
                                obtainedBadge(statistic, badge)
                            }
                        }
                        "dist_t_p" -> {
                            val stat = TrackingDBHelper.getInstance(applicationContext)
                                .getAccruedStatistic(badge.from, badge.to)
                            if (java.lang.Float.valueOf(badge.criteriaValue) <= stat.totalDistance) {
                                obtainedBadge(statistic, badge)
                            }
                        }
                        "spd_p" -> {
                            val stat = TrackingDBHelper.getInstance(applicationContext)
                                .getAccruedStatistic(badge.from, badge.to)
                            if (java.lang.Float.valueOf(badge.criteriaValue) <= stat.maxSpeed) {
                                obtainedBadge(statistic, badge)
                            }
                        }
                        "alt_p" -> {
                            val stat = TrackingDBHelper.getInstance(applicationContext)
                                .getAccruedStatistic(badge.from, badge.to)
                            if (java.lang.Float.valueOf(badge.criteriaValue) <= stat.maxAltitude) {
                                obtainedBadge(statistic, badge)
                            }
                        }
                        "down" -> if (java.lang.Float.valueOf(badge.criteriaValue) <= accruedStatistic.nbDown) {
                            obtainedBadge(statistic, badge)
                        }
                        "days" -> {
                            // A badge tied to a station counts ski days in the statistic's
                            // station, and only when the two station ids match. A badge with no
                            // station compares with the total nbDays. A station badge whose
                            // station differs awards nothing.
                            if (statistic.station != null && badge.station != null && statistic.station.id == badge.station.id) {
                                if (java.lang.Float.valueOf(badge.criteriaValue) <= TrackingDBHelper.getInstance(
                                        applicationContext
                                    ).getNbSkiDaysInStation(statistic.station)
                                ) {
                                    obtainedBadge(statistic, badge)
                                }
                            }
                            if (badge.station == null) {
                                if (java.lang.Float.valueOf(badge.criteriaValue) <= accruedStatistic.nbDays) {
                                    obtainedBadge(statistic, badge)
                                }
                            }
                        }
                        "days_p" -> {
                            val stat = TrackingDBHelper.getInstance(applicationContext)
                                .getAccruedStatistic(badge.from, badge.to)
                            if (java.lang.Float.valueOf(badge.criteriaValue) <= stat.nbDays) {
                                obtainedBadge(statistic, badge)
                            }
                        }
                        "pos" -> if (statistic.station != null && (badge.station == null || statistic.station.id == badge.station.id)) {
                            // TODO optimiser ce code pour ne pas lire à chaque fois le tracking
                            val values = badge.criteriaValue.split(" ")
                            // zone : latMin lngMin latMax lngMax
                            try {
                                // criteriaValue must hold at least four space-separated numbers;
                                // with fewer, the badge is skipped. A non-numeric part throws
                                // NumberFormatException, which is not caught here and reaches
                                // sendData.
                                val tracking = TrackingFileHelper.readTrackingFile(
                                    applicationContext,
                                    trackingFile.date
                                )
                                if (tracking != null && values.size >= 4) {
                                    val minLat = values[0].toDouble()
                                    val minLon = values[1].toDouble()
                                    val maxLat = values[2].toDouble()
                                    val maxLon = values[3].toDouble()

                                    for (position in tracking.track) {
                                        // The box is inclusive on all sides. Example: for "45.0
                                        // 6.0 45.5 6.5", a position at 45.2, 6.3 awards the badge,
                                        // and the break stops the scan at that first match.
                                        if (minLat <= position.lat && position.lat <= maxLat && minLon <= position.lng && position.lng <= maxLon) {
                                            obtainedBadge(statistic, badge)
                                            break
                                        }
                                    }
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // Only IOException is caught here. The evaluation of the remaining
                                // badges continues, but the file is saved as not analysed.
                                readFailed = true
                            }

                        }
                    }
                }
            }
            // on a défilé sur tous les badges donc le tracking est analysé, sauf si sa lecture a échoué
            trackingFile.isAnalyzed = !readFailed
            // The file is saved once, after all badges have been tried for it.
            TrackingDBHelper.getInstance(applicationContext).updateTrackingFile(trackingFile)
        }
        // on a défilé sur tous les trackings donc les challenges ont été mis à jour
        TrackingDBHelper.getInstance(applicationContext).computePercentage()
    }

    /**
     * The badge is stamped in seconds, marked obtained and marked unsent so that sendBadges
     * uploads it. Its points go onto the file's statistic, which is marked unsent for the second
     * statistics upload.
     */
    private fun obtainedBadge(statistic: Statistic, badge: Badge) {
        // Obtention du badge et ajout des points associés
        badge.dateObtained = Date().time / 1000
        badge.isObtained = true
        badge.isSent = false
        TrackingDBHelper.getInstance(applicationContext).updateBadge(badge)
        // Example: 120 existing points plus a 30-point badge gives 150.
        statistic.pointsBadges = statistic.pointsBadges + badge.points
        statistic.isSent = false
        TrackingDBHelper.getInstance(applicationContext).updateStatistic(statistic)
        // Percentages are recomputed for each badge, so getPercentage below already includes this
        // badge.
        TrackingDBHelper.getInstance(applicationContext).computePercentage()

        // Affichage de la notification pour le badge
        val list =
            TrackingDBHelper.getInstance(applicationContext).searchBadgeChallengeWithIdBadge(
                badge.id
            )

        // Vérifier que le badge est lié à un challenge...
        if (list.size > 0) { // ... si c'est le cas la notification s'affiche
            // Only the first linked challenge is used for the notification. A badge with no
            // challenge shows no notification but stays obtained.
            val badgeChallenge = list[0]
            val percentage =
                TrackingDBHelper.getInstance(applicationContext).getPercentage(badgeChallenge.challenge.id)
            // The value is capped for display only. Example: 137.5 becomes 137 through toInt and
            // is then capped to 100.
            val pctCap = if (percentage.toInt() > 100) 100 else percentage.toInt()

            val title =
                badgeChallenge.challenge.name + applicationContext.resources
                    .getString(R.string.TRACKING_SYNC_SERVICE_FIRST_BADGE_TITLE)

            val description =
                applicationContext.resources.getString(
                    R.string.TRACKING_SYNC_SERVICE_FIRST_BADGE_DESCRIPTION,
                    badge.name,
                    pctCap,
                    badgeChallenge.challenge.name
                )

            // Badges of type "spd" notify only when at least one configuration enables speed
            // display.
            if (shouldDisplaySpeed || badge.criteriaType != "spd") {
                createNotificationForBadge(badge.id, title, description)
            }
        }
    }

    /**
     * The badge id serves as the notification id, so a second notification for the same badge
     * replaces the first.
     */
    private fun createNotificationForBadge(id: Int, title: String, description: String) {
        val notification =
            NotificationCompat.Builder(applicationContext, "FOREGROUND_CHANNEL_ID")
                .setContentTitle(title).setContentText(description)
                .setSmallIcon(R.drawable.sp_tracking_notification_badge).setAutoCancel(true)
                .build()

        notificationManager.notify(id, notification)

        // The action is the package name followed by BADGE_UNLOCKED_INTENT. It is sent after each
        // badge notification is posted.
        applicationContext.sendBroadcast(
            Intent(
                applicationContext.packageName + BADGE_UNLOCKED_INTENT
            )
        )
    }
}
