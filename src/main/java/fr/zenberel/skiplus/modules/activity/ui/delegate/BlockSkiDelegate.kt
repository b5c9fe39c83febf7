/*
 * Compares a day's score, made of badge points plus pointsDenivele, with the best score. It shows
 * the result as a fill level set through a guideline, along with a message.
 */
package fr.zenberel.skiplus.modules.activity.ui.delegate

import fr.zenberel.skiplus.modules.activity.R
import fr.zenberel.skiplus.modules.activity.databinding.DetailActivityBlockSkiBinding
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic
import kotlin.math.roundToInt

class BlockSkiDelegate(private var binding: DetailActivityBlockSkiBinding) {

    fun update(statistic: Statistic, bestScore: Int) {
        val context = binding.root.context
        val score: Int = statistic.pointsBadges + statistic.pointsDenivele

        // A score equal to the best sets the guideline to 1 and shows the best-day message.
        if (score == bestScore) {
            binding.skiFillGuideline.setGuidelinePercent(1f)
            binding.scoreMessage.text = context.getString(R.string.FRAGMENT_DETAIL_ACTIVITY_COMPARE_SCORE_SKI_DAY_BEST)
        } else {
            // Otherwise percent is score over best and the guideline is set to 1 minus it. For
            // example, 300 against 400 gives 0.75, a guideline of 0.25 and a 75 percent message.
            val percent = score.toFloat() / bestScore.toFloat()
            binding.skiFillGuideline.setGuidelinePercent(1 - percent)
            binding.scoreMessage.text = context.getString(R.string.FRAGMENT_DETAIL_ACTIVITY_COMPARE_SCORE_SKI_DAY, (percent * 100).roundToInt())
        }

        // Requests a new layout so the fill follows the moved guideline.
        binding.skiLayout.requestLayout()
    }

}
