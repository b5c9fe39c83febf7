/*
 * Shows an activity's distance, max speed and duration, converted to miles when isMetric is false.
 * It also draws a horizontally scrolled bar chart of the speed at each tracking position. update
 * fills the values and rebuilds the chart. The scroll listener, added in onResume and removed in
 * onPause, turns the scroll offset into a position index for updateCursor. updateCursor shows that
 * position's speed and time and recolors the highlighted bar. barSet, positions and
 * highlightedIndex are shared by these paths, so update resets them before adding bars.
 */
package fr.zenberel.skiplus.modules.activity.ui.delegate

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.db.chart.model.Bar
import com.db.chart.model.BarSet
import com.db.chart.renderer.AxisRenderer
import fr.zenberel.modules.common.utils.DimensUtils
import fr.zenberel.modules.common.utils.DistanceUtils
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.modules.common.utils.TimeUtils
import fr.zenberel.skiplus.modules.activity.R
import fr.zenberel.skiplus.modules.activity.databinding.DetailActivityBlockDistanceAndDurationBinding
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingPosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class BlockDistanceAndDurationDelegate(private var binding: DetailActivityBlockDistanceAndDurationBinding,
                                       private val isMetric: Boolean) {

    /**
     * Index of the bar now drawn in highlightColor, or null right after a chart rebuild.
     */
    private var highlightedIndex: Int? = null
    /**
     * Positions behind the current chart; the scroll listener and updateCursor take their index
     * bounds from it.
     */
    private var positions: List<TrackingPosition> = emptyList()

    /**
     * Maps scroll to a bar index: percent is scrollX over maxScroll, then scaled by the last index
     * and clamped to 0..lastIndex. Example: 11 positions with 10 px bars and 10 px spacing give
     * maxScroll 100, and scrollX 50 gives percent 0.5 and index 5.
     */
    private val graphScrollListener = ViewTreeObserver.OnScrollChangedListener {
        val scrollX = binding.graphScrollView.scrollX.toFloat()
        val maxScroll = (barWidth + barSpacing) * (positions.size - 1) / 2
        val percent = scrollX / maxScroll
        Logger.info("$scrollX / $maxScroll [$percent]")
        updateCursor(min(max((percent * (positions.size - 1)).toInt(), 0), (positions.size - 1)))
    }

    private var defaultColor = Color.BLACK

    /**
     * Bars are drawn in defaultColor; the bar under the cursor switches to this theme color.
     */
    private var highlightColor = ResourceUtil.getColor(binding.root.context, R.attr.zenberel_color_primary)
    /**
     * Pixel sizes converted from the dp constants, used for the scroll range and the chart's side
     * margins.
     */
    private val barWidth = DimensUtils.convertDpToPx(binding.root.context, BAR_WIDTH)
    private val barSpacing = DimensUtils.convertDpToPx(binding.root.context, BAR_SPACING)

    init {
        Logger.info("barWidth: ${barWidth}, barSpacing: $barSpacing")
    }

    /**
     * Replaced by a fresh set on each chart rebuild, so bar indexes always match the current
     * positions.
     */
    private var barSet = BarSet()

    fun update(statistic : Statistic, positions : List<TrackingPosition>, shouldDisplaySpeed: Boolean) {
        this.positions = positions
        val context = binding.root.context
        binding.distanceLabel.text =  context.getString(R.string.fragment_activity_distance, DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DISTANCE, isMetric))

        binding.maxSpeedLabel.text = context.getString(R.string.fragment_activity_speed_max, DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.SPEED, isMetric))

        // Dividing by 1000 treats distance as meters; 12600 gives 12.6 and is shown as 13.
        var distanceInKm = statistic.distance.toDouble() / 1000.0
        if (!isMetric) {
            distanceInKm = DistanceUtils.convertKmToMiles(distanceInKm)
        }
        val roundedDistance = distanceInKm.roundToInt()

        binding.distanceValue.text =  "$roundedDistance"
        if (shouldDisplaySpeed) {
            // Multiplying by 3.6 turns meters per second into km/h, so 10 gives 36.
            var speedInKm = statistic.getMaxSpeed().toDouble() * 3.6
            if (!isMetric) {
                speedInKm = DistanceUtils.convertKmToMiles(speedInKm)
            }
            val roundedSpeed = speedInKm.roundToInt()
            binding.maxSpeedValue.text =  "$roundedSpeed"
        }
        else {
            // Only the max speed group is hidden here; the chart is skipped too, since it also
            // requires shouldDisplaySpeed.
            binding.maxSpeedGroup.visibility = View.GONE
        }

        // Duration is scaled by 1000, so it is read as seconds and formatTime receives
        // milliseconds.
        val time = TimeUtils.formatTime((statistic.getDuration() * 1000L))
        binding.durationValue.text =  time

        // The chart needs more than MINIMUM_POSITION positions, so at least 6, and speed display
        // turned on; otherwise its container is hidden.
        if (positions.size > MINIMUM_POSITION && shouldDisplaySpeed) {
            binding.graphContainer.visibility = View.VISIBLE
            // Old tooltips and data are cleared and highlightedIndex reset, so updateCursor never
            // recolors a bar of the discarded set.
            binding.graph.dismissAllTooltips()
            binding.graph.reset()
            barSet = BarSet()
            highlightedIndex = null
            // One bar per position, with its height taken from s, so a bar's index equals its
            // position index.
            positions.forEach { trackingPosition ->
                barSet.addBar(Bar("", trackingPosition.s))
            }
            if (barSet.size() > 0) {
                binding.graph.addData(barSet)
                binding.graph.setPadding(0, 0, 0, 0)
                binding.graph.setBarSpacing(barSpacing)
                binding.graph.setRoundCorners(0f)
                binding.graph.setBorderSpacing(0f)
                    .setYLabels(AxisRenderer.LabelPosition.NONE)
                    .setYAxis(false)
                    .setXLabels(AxisRenderer.LabelPosition.NONE)
                    .setXAxis(false)
                    .show()

                // A margin of half the scroll view width minus half a bar lets the first and last
                // bars be scrolled to the center. Example: a 400 px view with 10 px bars gives 195
                // px.
                val margin = (binding.graphScrollView.width / 2 - barWidth / 2).toInt()

                val params = binding.graph.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = margin
                params.rightMargin = margin

                binding.graph.layoutParams = params

                binding.graph.requestLayout()

                // Every rebuild starts with the first position highlighted.
                updateCursor(0)
            }
            else {
                Logger.debug("No data for chart bar")
            }
        }
        else {
            Logger.debug("No enough data to display")
            binding.graphContainer.visibility = View.GONE
        }
    }

    fun updateCursor(index : Int) {
        // Indexes outside positions are ignored, which covers any index while positions is empty.
        if (index >= 0 && index <= positions.lastIndex) {
            val position = positions[index]

            var speedInKm = position.s.toDouble() * 3.6
            if (!isMetric) {
                speedInKm = DistanceUtils.convertKmToMiles(speedInKm)
            }
            val roundedSpeed = speedInKm.roundToInt()

            val measureUnit = DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.SPEED, isMetric)
            binding.graphCursorValue.text = "$roundedSpeed $measureUnit"

            val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
           // t is multiplied by 1000, so it is read as epoch seconds and shown as local hours and
           // minutes.
           binding.graphCursorTime.text = dateFormat.format(Date(position.t * 1000L))
            val oldHighlightedIndex = highlightedIndex

            // Labels are refreshed on every call, but bars are recolored and the chart redrawn
            // only when the index changes.
            if (oldHighlightedIndex == null || index != oldHighlightedIndex) {
                // Turn off old bar
                oldHighlightedIndex?.let {
                    barSet.getEntry(it).color = defaultColor
                }
                // Turn on new bar
                barSet.getEntry(index).color = highlightColor
                highlightedIndex = index

                binding.graph.notifyDataUpdate()
            }
        }
    }

    /**
     * Register here and remove in onPause so the listener is attached once per resume.
     */
    fun onResume() {
        binding.graphScrollView.viewTreeObserver.addOnScrollChangedListener(graphScrollListener)
    }

    fun onPause() {
        binding.graphScrollView.viewTreeObserver.removeOnScrollChangedListener(graphScrollListener)
    }

    companion object {
        /**
         * update draws the chart only when there are more positions than this.
         */
        const val MINIMUM_POSITION = 5

        private const val BAR_WIDTH = 10F
        private const val BAR_SPACING = 10F
    }
}
