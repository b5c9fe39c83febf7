/*
 * Shows one friend's details in a bottom sheet that starts hidden. `show` fills the name and
 * initials. When the friend has a location, it also fills the "visible" time and, if
 * `userLocation` is set, the distance to it. It then collapses the sheet so it appears. `hide`
 * hides the sheet again. The callback reports every move to the hidden state through
 * `onHiddenListener`, whether it comes from `hide` or from the user swiping the sheet away.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.zenberel.modules.common.utils.DateUtils
import fr.zenberel.modules.common.utils.LocationUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.core.model.UserLocation
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsViewFriendDetailsBinding

internal class FriendDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    var onHiddenListener: (() -> Unit)? = null
    /**
     * Read only inside `show`, so it must be set before `show` is called; changing it later does
     * not update a distance already displayed.
     */
    var userLocation: UserLocation? = null

    private val binding: LpSpMyfriendsViewFriendDetailsBinding
    private var bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        binding = LpSpMyfriendsViewFriendDetailsBinding.inflate(
            LayoutInflater.from(context), this, true)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // Made hideable before the state is set to hidden on the next line, so that state is
        // allowed.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Fires for programmatic hides and user swipes alike, so a listener reacting here
                // should not call `hide` again expecting a different outcome.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onHiddenListener?.invoke()
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    fun show(friend: Friend) {
        binding.name.text = friend.fullName
        binding.initials.text = friend.initials

        friend.location?.let {
            binding.visibilityTime.visibility = View.VISIBLE
            binding.visibilityTime.text = context.getString(R.string.lp_sp_myfriends_visible,
                DateUtils.formatTimeAgo(context, it.date))

            // Distance is shown only when both the friend's and the user's positions are known;
            // otherwise the distance view is made invisible.
            userLocation?.let { userLocation ->
                val distanceInMeters = LocationUtils.distance(
                    userLocation.latitude, userLocation.longitude,
                    it.latitude, it.longitude
                )
                binding.distance.text = context.getString(R.string.lp_sp_myfriends_distance_info,
                    LocationUtils.formattedDistanceFromUser(context, distanceInMeters))
                binding.distance.visibility = View.VISIBLE
            } ?: binding.distance.apply { visibility = View.INVISIBLE }
        } ?: run {
            // INVISIBLE rather than GONE keeps the text rows' space, so the sheet layout does not
            // change height between friends with and without a location.
            binding.visibilityTime.visibility = View.INVISIBLE
            binding.distance.visibility = View.INVISIBLE
        }

        // Collapsed is this sheet's visible resting state; the sheet has no half-expanded setup
        // here.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun hide() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
