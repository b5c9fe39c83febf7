/*
 * Bottom sheet for choosing how many hours to share a location. It starts hidden, and show()
 * collapses it so it becomes visible. The minus and plus buttons move duration within
 * MIN_DURATION..MAX_DURATION and refresh the label and button dimming. OK reports duration to
 * onShareListener and hides the sheet, while cancel only hides it. Nothing resets duration to
 * DEFAULT_DURATION, so a reopened sheet shows the last chosen value.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.zenberel.skiplus.modules.myfriends.R
import kotlin.math.max
import kotlin.math.min

class LocationShareConfigView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {
    private val bottomSheetBehavior: BottomSheetBehavior<View>
    private val label: TextView
    private val minusBtn: View
    private val plusBtn: View
    private val okBtn: View
    private val cancelBtn: View
    /**
     * Kept between showings. It is changed only by the minus and plus buttons.
     */
    private var duration: Int = DEFAULT_DURATION

    var onShareListener: OnShareListener? = null

    interface OnShareListener {
        fun onShare(hours: Int)
    }

    fun show() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    init {
        inflate(context, R.layout.lp_sp_myfriends_view_location_share_config, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet))
        // Hiding has to be allowed, because this line, OK and cancel all put the sheet into
        // STATE_HIDDEN.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        label = findViewById(R.id.label)
        minusBtn = findViewById(R.id.minus)
        minusBtn.setOnClickListener {
            // Clamped: pressing minus at 1 leaves duration at 1.
            duration = max(MIN_DURATION, duration - 1)
            updateView()
        }
        plusBtn = findViewById(R.id.plus)
        plusBtn.setOnClickListener {
            duration = min(MAX_DURATION, duration + 1)
            updateView()
        }
        okBtn = findViewById(R.id.ok_btn)
        okBtn.setOnClickListener {
            // With no listener set, OK only hides the sheet.
            onShareListener?.onShare(duration)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        cancelBtn = findViewById(R.id.cancel_btn)
        cancelBtn.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // Renders the default of 2 before any click, so both buttons start at full opacity.
        updateView()
    }

    private fun updateView() {
        val resources = label.context.resources
        // duration is both the plural quantity and the format argument, so 1 selects the singular
        // form and shows "1".
        label.text = resources.getQuantityString(R.plurals.lp_sp_myfriends_share_location_dialog_message, duration, duration)
        // Buttons at a limit are only dimmed and still take clicks. For example, at 8 plus shows
        // 0.2 opacity, and a click keeps duration at 8.
        plusBtn.alpha = if (duration >= MAX_DURATION) 0.2f else 1f
        minusBtn.alpha = if (duration > MIN_DURATION) 1f else 0.2f
    }

    companion object {
        const val MIN_DURATION = 1
        const val MAX_DURATION = 8
        const val DEFAULT_DURATION = 2
    }
}
