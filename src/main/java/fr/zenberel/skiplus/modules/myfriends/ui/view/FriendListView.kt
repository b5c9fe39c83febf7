/*
 * Hosts a friend list inside a bottom sheet that cannot be hidden and rests collapsed or
 * half-expanded. Slide callbacks cross-fade a notch into an arrow near full expansion and dim a
 * background overlay in proportion to the offset. Remove and share-toggle actions from the list
 * adapter, and taps on the add button, are forwarded to `onFriendListener`. The sheet state is
 * saved in a Bundle next to the superclass state and restored from it, with drag or settle states
 * replaced by collapsed.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsViewFriendListBinding
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.FriendsListAdapter

class FriendListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Used both as the sheet's half-expanded ratio and as the slide offset at which the
         * background dimming reaches `BACKGROUND_MAX_ALPHA`.
         */
        const val EXPAND_RATIO = 0.7f
        const val BACKGROUND_MAX_ALPHA = 0.3f

        const val SUPER_STATE_KEY = "SUPER_STATE_KEY"
        const val BOTTOM_SHEET_STATE_KEY = "BOTTOM_SHEET_STATE_KEY"
    }

    interface OnFriendListener {
        fun onAdd()
        fun onRemove(friend: Friend)
        fun onUpdateShare(friend: Friend, shareWith: Boolean)
    }

    var onFriendListener: OnFriendListener? = null

    /**
     * Created before `init` assigns the lateinit `binding`. This is fine because the callback only
     * touches `binding` when the sheet reports a change, which happens after `init`.
     */
    var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // The overlay is removed only when collapsed, so in every other state it is present to
            // catch the touch that collapses the sheet.
            binding.background.visibility = if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The arrow fades in over the last tenth of the slide. For example, at 0.95 this gives
            // (0.95 - 0.9) * 10 = 0.5, so the arrow and notch are both half visible; at 1.0 the
            // arrow is fully shown.
            val arrowAlpha = if (slideOffset > 0.9) {
                (slideOffset - 0.9f) * 10f
            } else {
                0f
            }
            binding.arrow.alpha = arrowAlpha
            binding.notch.alpha = 1 - arrowAlpha

            if (slideOffset > EXPAND_RATIO) {
                binding.background.alpha = BACKGROUND_MAX_ALPHA
            } else {
                // Linear dimming below the ratio. For example, an offset of 0.35 gives 0.35 / 0.7
                // * 0.3 = 0.15.
                binding.background.alpha = (slideOffset / EXPAND_RATIO) * BACKGROUND_MAX_ALPHA
            }
        }
    }

    private lateinit var binding: LpSpMyfriendsViewFriendListBinding
    private var bottomSheetBehavior: BottomSheetBehavior<View>
    private var recyclerManager: RecyclerView.LayoutManager
    private var friendsListAdapter: FriendsListAdapter

    init {
        binding = LpSpMyfriendsViewFriendListBinding.inflate(LayoutInflater.from(context), this, true)

        bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bottomSheet).apply {
            addBottomSheetCallback(bottomSheetCallback)
            // Not hideable, so the lowest state is collapsed. This is why `hide` below collapses
            // instead of hiding.
            isHideable = false
            halfExpandedRatio = EXPAND_RATIO
            state = BottomSheetBehavior.STATE_COLLAPSED
        }

        recyclerManager = LinearLayoutManager(context)

        // The lambdas read `onFriendListener` when they fire, so the listener can be assigned
        // after construction.
        friendsListAdapter = FriendsListAdapter(
            onRemoveFriend = { friend ->
                onFriendListener?.onRemove(friend)
            },
            onUpdateShare = { friend, shareWith ->
                onFriendListener?.onUpdateShare(friend, shareWith)
            }
        )

        val dividerDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.lp_common_item_divider)?.let {
                setDrawable(it)
            }
        }
        binding.friendsRecycler.apply {
            setHasFixedSize(true)
            addItemDecoration(dividerDecoration)
            layoutManager = recyclerManager
            adapter = friendsListAdapter
        }

        binding.addFriendBtn.setOnClickListener {
            onFriendListener?.onAdd()
        }

        // The arrow shows once the sheet is fully expanded. Tapping it steps back to half-expanded
        // and scrolls the list to its first item.
        binding.arrow.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            binding.friendsRecycler.smoothScrollToPosition(0)
        }

        // Touching the dimmed background collapses the sheet
        binding.background.setOnTouchListener { v, event ->
            hide()
            // Returning false leaves the touch unconsumed, so `hide` can run for each touch event
            // the overlay receives, not only the first.
            v.performClick()
            false
        }
    }

    override fun onSaveInstanceState(): Parcelable? =
            Bundle().apply {
                putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
                // Stores the behavior's raw state constant, which may be a transient one such as
                // dragging.
                putInt(BOTTOM_SHEET_STATE_KEY, bottomSheetBehavior.state)
            }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? Bundle)?.let {
            // The superclass receives only its own nested state, not the whole Bundle.
            super.onRestoreInstanceState(it.getParcelable(SUPER_STATE_KEY))

            // Falls back to collapsed when no sheet state, or only a transient one, was stored.
            val savedSheetState = it.getInt(BOTTOM_SHEET_STATE_KEY, BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheetBehavior.state = if (savedSheetState == BottomSheetBehavior.STATE_DRAGGING ||
                savedSheetState == BottomSheetBehavior.STATE_SETTLING) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                savedSheetState
            }
            // `onSlide` is not called for a state set during restore, so the expanded look of the
            // arrow and notch is applied by hand.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.arrow.alpha = 1f
                binding.notch.alpha = 0f
            }
        }
    }

    fun updateFriends(friends: List<Friend>) {
        // Replaces the list contents through the adapter; the sheet state is left unchanged.
        friendsListAdapter.updateFriends(friends)
    }

    fun show() {
        // Half-expanded opens the sheet to `EXPAND_RATIO` of the parent's height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    private fun hide() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
