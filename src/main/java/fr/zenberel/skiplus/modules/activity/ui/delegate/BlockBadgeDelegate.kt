/*
 * Fills a badge block from a statistic, a badge list and a challenge list. Each update builds a
 * fresh adapter for each list and wires the badge or challenge click callback into it. The
 * challenge list is filled only when there are badges. With no badges, the whole block is hidden.
 */
package fr.zenberel.skiplus.modules.activity.ui.delegate

import android.view.View
import fr.zenberel.modules.common.utils.UiUtils
import fr.zenberel.skiplus.modules.activity.R
import fr.zenberel.skiplus.modules.activity.databinding.DetailActivityBlockBadgesBinding
import fr.zenberel.skiplus.modules.challenge.ui.adapter.BadgeRecyclerAdapter
import fr.zenberel.skiplus.modules.stations.ui.adapter.ChallengeListAdapter
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic

class BlockBadgeDelegate (private var binding: DetailActivityBlockBadgesBinding,
                          private val onBadgeClickListener: (badge: Badge) -> Unit,
                          private val onChallengeClickListener: (challenge: Challenge) -> Unit,
) {

    /**
     * Call after the binding is inflated; context comes from the binding root and is only needed
     * for the challenge adapter.
     */
    fun update(statistic: Statistic, challenges: List<Challenge>, badges: List<Badge>) {
        val context = binding.root.context

        // An empty badge list hides the whole block, challenges included, even when the challenge
        // list has entries.
        if (!badges.isNullOrEmpty()) {
            // The badge count is the list size, while the points come from the statistic rather
            // than being summed from the badges.
            binding.nbBadgesValue.text = "${badges.size}"
            binding.nbPointsValue.text = "${statistic.pointsBadges}"
            val adapter = BadgeRecyclerAdapter(onBadgeClickListener)
            // Both lists get the same spacer drawable as divider, passed with a 0 argument.
            UiUtils.addDivider(binding.badgeList, R.drawable.sp_station_item_spacer, 0)
            // The badge adapter is filled before it is attached, while the challenge adapter below
            // is attached first and filled last. Either way, each list ends up showing the given
            // items.
            adapter.replaceAll(badges)
            binding.badgeList.adapter = adapter
            if (!challenges.isNullOrEmpty()) {
                val challengeAdapter = ChallengeListAdapter(context, R.layout.challenge_item, onChallengeClickListener)
                UiUtils.addDivider(binding.challengeList, R.drawable.sp_station_item_spacer, 0)
                binding.challengeList.adapter = challengeAdapter
                binding.challengeList.isFocusable = false
                challengeAdapter.replaceAll(challenges)
            }
        }
        else {
            binding.root.visibility = View.GONE
        }
    }

}
