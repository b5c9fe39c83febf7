/*
 * Room entity for one run, keyed by its timestamp. The embedded analysis adds nullable columns to
 * the same row, so a run can be stored before it is analysed.
 */
package fr.zenberel.skiplus.modules.rossignol.core.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RunMetaData")
data class RunMetadata(
    @PrimaryKey
    var timestamp: Long,
    var distance: Float,
    @Embedded
    var analyseResult: AnalyseResult? = null
) {
    data class AnalyseResult(
        var skierClass: Int,
        var score: Float,
        var numberOfTurns: Int,
        var turnPeriod: Float,
        var power: Float,
        var speedMedian: Float,
        var gyrYStd: Float,
        var gyrYTurnPeak: Float,
        var gyrZAbsMedian: Float,
        var gyrZSkew: Float,
        var gyrZStd: Float,
        var gyrZq70: Float,
        var gyrZq85: Float
    )

    /**
     * True once analyseResult is set. Room reads it back as null when all its columns are null.
     */
    val isAnalyzed get() = analyseResult != null
}
