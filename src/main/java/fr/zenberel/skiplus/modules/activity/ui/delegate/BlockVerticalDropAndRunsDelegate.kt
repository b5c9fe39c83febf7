/*
 * Fills a detail block with the vertical drop, the number of runs and the maximum altitude,
 * converted to feet when not metric. It also draws the altitude of each tracked position as a line
 * chart inside a horizontal scroll view. update() stores the positions and rebuilds the chart. The
 * scroll listener, added by onResume and removed by onPause, turns the scroll offset into a
 * position index for updateCursor, which shows that point's altitude and time and recolors the
 * highlighted dot. positions, data and highlightedIndex are shared by these methods.
 */
package fr.zenberel.skiplus.modules.activity.ui.delegate

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.db.chart.model.LineSet
import com.db.chart.model.Point
import com.db.chart.renderer.AxisRenderer
import fr.zenberel.modules.common.utils.DimensUtils
import fr.zenberel.modules.common.utils.DistanceUtils
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.skiplus.modules.activity.R
import fr.zenberel.skiplus.modules.activity.databinding.DetailActivityBlockVerticalDropAndRunsBinding
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingPosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt

class BlockVerticalDropAndRunsDelegate(private val binding: DetailActivityBlockVerticalDropAndRunsBinding,
                                       private val isMetric: Boolean) {

    /**
     * Index of the dot currently colored with highlightColor, or null right after the chart is
     * rebuilt, so nothing in the discarded set gets recolored.
     */
    private var highlightedIndex: Int? = null
    private var positions: List<TrackingPosition> = listOf()

    private val graphScrollListener = ViewTreeObserver.OnScrollChangedListener {
        val lineWidth = DimensUtils.convertDpToPx(binding.root.context, LINE_WIDTH)

        // drawing width of the graph without its horizontal padding
        val size = binding.graph.width - 2 * lineWidth
        // Turns the scroll fraction into an index. Example: 40 positions, size 1000px and scrollX
        // 250 give round(0.25 * 40) = 10. Clamping keeps it within 0..positions.size-1. An empty
        // list yields -1, which updateCursor ignores.
        val index = round((binding.graphScrollView.scrollX.toFloat() / size) * positions.size).toInt()
        updateCursor(min(Math.max(index, 0), positions.size - 1))
    }

    /**
     * Color restored on the previously highlighted dot, matching the white set by setDotsColor.
     */
    private var defaultColor = Color.WHITE
    private var highlightColor = ResourceUtil.getColor(binding.root.context, R.attr.zenberel_color_primary)

    private var data = LineSet()


    fun update(statistic: Statistic, positions: List<TrackingPosition>) {
        this.positions = positions


        val context = binding.root.context
        val measureUnit = DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, isMetric)
        binding.verticalDropLabel.text = context.getString(R.string.fragment_activity_denivele, measureUnit)

        val altitudeUnit = DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.ALTITUDE, isMetric)
        binding.altitudeMaxLabel.text = context.getString(R.string.fragment_activity_altitude_max, altitudeUnit)


        var verticalDrop = statistic.denivele
        if (!isMetric) {
            verticalDrop = DistanceUtils.convertMeterToFeet(verticalDrop)
        }
        binding.verticalDropValue.text = verticalDrop.roundToInt().toString()

        binding.downValue.text = statistic.nbDown.toString()

        var maxAltitude = statistic.maxAltitude
        if (!isMetric) {
            maxAltitude = DistanceUtils.convertMeterToFeet(maxAltitude)
        }
        binding.altitudeMaxValue.text = maxAltitude.roundToInt().toString()


        // The chart is drawn only with 6 or more positions. Otherwise the whole graph container is
        // hidden.
        if (positions.size > MINIMUM_POSITION) {
            binding.graphContainer.visibility = View.VISIBLE

            binding.graph.dismissAllTooltips()
            // update() can run again on the same view, so old tooltips and data are cleared before
            // the new set is added.
            binding.graph.reset()

            data = LineSet()
            // Entries of the previous LineSet no longer exist, so the stored highlight index must
            // be dropped.
            highlightedIndex = null

            positions.forEach { data.addPoint(Point("", it.alt.toFloat())) }
            data.setDotsColor(Color.WHITE)
                .setDotsRadius(7f)
                .setThickness(4f)
                .setDashed(floatArrayOf(7f, 7f))
                .setSmooth(false)
                .setDotsStrokeThickness(4f)
                .setDotsStrokeColor(Color.BLACK)

            data.setColor(ResourceUtil.getColor(context, R.attr.zenberel_color_primary))

            val padding = DimensUtils.convertDpToPx(context, LINE_WIDTH).toInt()

            // Half the container width minus one LINE_WIDTH, in px. It is used as both side
            // margins so that, with the LINE_WIDTH padding, the first and last points can be
            // scrolled to the container's center.
            val centerOffset = DimensUtils.convertDpToPx(context,
                DimensUtils.convertPxToDp(context, binding.graphContainer.width) / 2 - LINE_WIDTH).toInt()
            // 10dp per position, so 40 positions give a 400dp wide graph.
            val graphWidth = DimensUtils.convertDpToPx(context, positions.size * LINE_WIDTH).toInt()
            binding.graph.setPadding(padding, padding, padding, padding)
            binding.graph.addData(data)
            // Y bounds are widened by 1 and rounded outward, e.g. altitudes 1203.4..1850.2 give
            // 1202..1852.
            binding.graph.setAxisBorderValues(floor(data.min.value - 1).toInt(), ceil(data.max.value + 1).toInt())
                .setYLabels(AxisRenderer.LabelPosition.NONE)
                .setYAxis(false)
                .setXLabels(AxisRenderer.LabelPosition.NONE)
                .setXAxis(false)
                .show()


            // center the graph start in its container and size it by the number of positions
            val params = (binding.graph.layoutParams as ViewGroup.MarginLayoutParams)
            params.leftMargin = centerOffset
            params.rightMargin = centerOffset
            params.width = graphWidth
            binding.graph.layoutParams = params
            binding.graph.requestLayout()

            // Highlights the first position so the cursor text matches the initial scroll
            // position.
            updateCursor(0)

        } else {
            Logger.debug("No enough data to display")
            binding.graphContainer.visibility = View.GONE
        }

    }

    fun updateCursor(index: Int) {
        // Out-of-range indices, including -1 from an empty list, leave the cursor unchanged.
        if (index >= 0 && index <= positions.lastIndex) {

            val position = positions[index]
            val altitude = if (isMetric) position.alt else DistanceUtils.convertMeterToFeet(position.alt)
            var measureUnit = DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.ALTITUDE, isMetric)
            binding.graphCursorValue.text = "${altitude.roundToInt()} $measureUnit"
            val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
            // t is in seconds and is multiplied by 1000 for Date. It is shown as HH:mm in the
            // default locale.
            binding.graphCursorTime.text = formatter.format(Date(position.t * 1000))

            // Redraws only when the index changes. Many scroll events map to the same point, and
            // this avoids a redraw for each of them.
            if (highlightedIndex == null || index != highlightedIndex) {
                highlightedIndex?.let { data.getEntry(it).setColor(defaultColor) }
                data.getEntry(index).setColor(highlightColor)
                highlightedIndex = index
                binding.graph.notifyDataUpdate()
            }
        }
    }

    /**
     * Must be paired with onPause so the listener is not left registered on the view tree
     * observer.
     */
    fun onResume() {
        binding.graphScrollView.viewTreeObserver.addOnScrollChangedListener(graphScrollListener)
    }

    fun onPause() {
        binding.graphScrollView.viewTreeObserver.removeOnScrollChangedListener(graphScrollListener)
    }

    companion object {
        const val MINIMUM_POSITION = 5
        private const val LINE_WIDTH = 10f
    }
}
