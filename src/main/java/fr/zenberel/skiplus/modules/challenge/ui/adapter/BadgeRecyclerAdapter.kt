/*
 * Adapts ArrayListRecyclerAdapter to Badge items. It inflates a cell per holder, binds each badge
 * into it and sends a tap to the constructor's listener with that cell's badge.
 */
package fr.zenberel.skiplus.modules.challenge.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter
import fr.zenberel.skiplus.modules.challenge.R
import fr.zenberel.skiplus.modules.challenge.ui.view.BadgeViewHolder
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge

class BadgeRecyclerAdapter(
    private val listener: (Badge) -> Unit,
) : ArrayListRecyclerAdapter<Badge, BadgeViewHolder>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): BadgeViewHolder =
        BadgeViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.lp_skiplus_challenge_badge_cell, viewGroup, false)
        )

    override fun onBindViewHolder(
        viewHolder: BadgeViewHolder,
        position: Int,
    ) {
        // The !! throws if getItem returns null for this position.
        val badge = getItem(position)!!
        viewHolder.setData(badge)
        // The listener is set again on every bind, so a recycled holder reports the badge it
        // currently shows.
        viewHolder.setOnClickListener {
            listener(badge)
        }
    }

    companion object {
        private const val ARG_ID_BADGE = "ARG_ID_BADGE"
    }
}
