/*
 * Displays a friend's map marker: initials drawn over a pointer image, with a selected and an
 * unselected look. The layout is inflated and attached to this view at construction, and the two
 * properties below push their new values into it. Observable delegates run only on assignment, so
 * the inflated layout's own colors and text stay until each property is first set.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import fr.zenberel.modules.common.utils.ColorUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsViewFriendMarkerBinding
import kotlin.properties.Delegates

class FriendMarkerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    ConstraintLayout(
        context,
        attrs,
        defStyleAttr
    ) {

    /**
     * Resolved once from the theme at construction and reused for every selection change.
     */
    private val primaryColor = ColorUtils.getColorFromAttr(context, R.attr.zenberel_color_primary);
    private val binding: LpSpMyfriendsViewFriendMarkerBinding =
            LpSpMyfriendsViewFriendMarkerBinding.inflate(LayoutInflater.from(context), this, true)

    var isFriendSelected: Boolean by Delegates.observable(false) { _, _, selected ->
        if (selected) {
            binding.initials.setTextColor(primaryColor)
            binding.pointer.setImageResource(R.drawable.lp_sp_myfriends_friend_marker_selected)
        } else {
            binding.initials.setTextColor(Color.WHITE)
            binding.pointer.setImageResource(R.drawable.lp_sp_myfriends_friend_marker)
        }
        // Runs in both branches. Multiplying by white keeps each pixel and adding primaryColor
        // shifts it, capping channels at 255, so black areas become primaryColor while white ones
        // stay white.
        binding.pointer.setColorFilter(LightingColorFilter(Color.WHITE, primaryColor))
    }

    var friendInitials: String? by Delegates.observable<String?>(null) { _, _, newInitials ->
        binding.initials.text = newInitials
    }
}
