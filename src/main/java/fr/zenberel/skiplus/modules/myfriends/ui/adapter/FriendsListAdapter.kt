/*
 * Shows friends in a RecyclerView. Each row has a name, initials, a share switch, a delete button
 * revealed by swiping, and a coloured dot for how recently the friend's location was seen. Callers
 * push new lists through updateFriends. It diffs each new list against the held one with
 * FriendDiffCallback and forwards the inserts, removals, moves and changes to the adapter through
 * FriendListUpdateCallback. Row actions never edit the list here. They go out through
 * onRemoveFriend and onUpdateShare, so the caller has to send back an updated list.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import com.chauthai.swipereveallayout.SwipeRevealLayout

import fr.zenberel.modules.common.utils.DateUtils
import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend

import org.joda.time.DateTime
import org.joda.time.Duration

class FriendsListAdapter(
    val onRemoveFriend: (friend: Friend) -> Unit,
    val onUpdateShare: (friend: Friend, share: Boolean) -> Unit
) : RecyclerView.Adapter<FriendsListAdapter.FriendViewHolder>() {

    /**
     * Replaced as a whole by updateFriends and never changed in place; it is the old side of each
     * diff.
     */
    private var friends: List<Friend> = mutableListOf()

    override fun getItemCount(): Int = friends.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder =
        FriendViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.lp_sp_myfriends_item_friends_list, parent, false)
        )

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val friend = friends[position]
        with(holder.view.context) {
            holder.name.text = friend.fullName
            holder.initials.text = friend.initials
            // Delete reports the bound friend, then animates the swipe row shut so a recycled row
            // is not left open.
            holder.delete.setOnClickListener {
                onRemoveFriend(friend)
                holder.swipeLayout.close(true)
            }
            // The listener is cleared before isChecked is set. Otherwise the listener from the
            // holder's previous bind would fire onUpdateShare for the previous friend with this
            // friend's value.
            holder.switch.setOnCheckedChangeListener(null)
            holder.switch.isChecked = friend.shareWith
            holder.switch.setOnCheckedChangeListener { _, checked ->
                onUpdateShare(friend, checked)
            }
            holder.initialsBackground.setColorFilter(ResourceUtil.getColor(this, R.attr.zenberel_color_primary))
            holder.name.setTextColor(Color.BLACK)

            // This default colour stays when the friend has no location.
            var colorPastille = ContextCompat.getColor(this, R.color.lp_sp_myfriends_no_visible)
            friend.location?.let {
                holder.visibilityTime.text = getString(
                    R.string.lp_sp_myfriends_visible,
                    DateUtils.formatTimeAgo(
                        this, it.date
                    )
                )
                // Elapsed whole minutes from the location date to now pick the dot colour. 0 or 1
                // minute, or a negative value for a date in the future, falls in the first range;
                // 5 minutes falls in 2..10; 45 minutes falls in the last range.
                val duration = Duration(it.date, DateTime.now())
                colorPastille = when (duration.standardMinutes) {
                    in Long.MIN_VALUE..1 -> ContextCompat.getColor(this, R.color.lp_sp_myfriends_visible_less_2)
                    in 2..10 -> ContextCompat.getColor(
                        this,
                        R.color.lp_sp_myfriends_visible_2_to_10
                    )
                    in 11..Long.MAX_VALUE -> ContextCompat.getColor(
                        this,
                        R.color.lp_sp_myfriends_visible_more_10
                    )
                    else -> ContextCompat.getColor(this, R.color.lp_sp_myfriends_no_visible)
                }
            }
                ?: run { holder.visibilityTime.text = getString(R.string.lp_sp_myfriends_no_visible) }
            ImageViewCompat.setImageTintList(
                holder.pastille,
                ColorStateList.valueOf(colorPastille)
            )
        }
    }

    class FriendViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val swipeLayout: SwipeRevealLayout = view.findViewById(R.id.swipe_layout)
        val initialsBackground: AppCompatImageView = view.findViewById(R.id.initials_bg)
        val initials: AppCompatTextView = view.findViewById(R.id.initials)
        val name: AppCompatTextView = view.findViewById(R.id.name)
        val visibilityTime: AppCompatTextView = view.findViewById(R.id.visibility_time)
        val pastille: ImageView = view.findViewById(R.id.pastille)
        val switch: SwitchCompat = view.findViewById(R.id.share_switch)
        val delete: View = view.findViewById(R.id.delete)
    }

    fun updateFriends(friends: List<Friend>) {
        // The diff has to be computed against the old list before the field is replaced. toList
        // copies the input, so later changes to the caller's list cannot drift from the
        // notifications already sent.
        val diffResult = DiffUtil.calculateDiff(FriendDiffCallback(this.friends, friends))
        this.friends = friends.toList()
        diffResult.dispatchUpdatesTo(FriendListUpdateCallback(this))
    }

    /**
     * Passes each DiffUtil update straight to the matching notify call on the adapter.
     */
    class FriendListUpdateCallback(
        val adapter: FriendsListAdapter
    ) : ListUpdateCallback {

        override fun onInserted(position: Int, count: Int) =
            adapter.notifyItemRangeInserted(position, count)

        override fun onRemoved(position: Int, count: Int) =
            adapter.notifyItemRangeRemoved(position, count)

        override fun onMoved(fromPosition: Int, toPosition: Int) =
            adapter.notifyItemMoved(fromPosition, toPosition)

        override fun onChanged(position: Int, count: Int, payload: Any?) =
            adapter.notifyItemRangeChanged(position, count, Unit)
    }

    class FriendDiffCallback(
        private val oldList: List<Friend>,
        private val newList: List<Friend>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Row identity rests on Friend equality. Two entries that are not equal count as different
         * rows, so they give a removal plus an insertion rather than a change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldFriend: Friend = oldList[oldItemPosition]
            val newFriend: Friend = newList[newItemPosition]
            // Contents match only when name and share flag are equal and neither side has a
            // location. Any friend with a location is reported changed and rebinds, which also
            // refreshes its time-ago text and dot colour.
            return oldFriend.fullName == newFriend.fullName
                    && oldFriend.shareWith == newFriend.shareWith
                    && oldFriend.location == null
                    && newFriend.location == null
        }
    }
}
