/*
 * Turns a polyline of source points into a chain of cubic Bézier segments once at construction,
 * then redraws it on demand. Each segment gets two control points bent toward the neighbouring
 * points; draw scales every instruction by definitionScale, maps it through the tile view, joins
 * all segments into one Path and strokes it with the shared paint.
 */
package fr.zenberel.components.runwaymap.ui.painter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

import androidx.core.content.ContextCompat

import fr.zenberel.components.runwaymap.ui.TileView
import fr.zenberel.modules.common.extensions.minus
import fr.zenberel.modules.common.extensions.normalize
import fr.zenberel.modules.common.extensions.plus
import fr.zenberel.modules.common.extensions.times
import fr.zenberel.modules.common.extensions.unaryMinus

class PathPainter(
        context: Context,
        val path: List<PointF>,
        val paint: Paint
) : AbstractPainter() {

    private var drawingInstructions = listOf<PathPainter.DrawingInstruction>()
    private val debugPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 5f
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, android.R.color.holo_purple)
    }

    /**
     * Scratch points reused by every draw call so view coordinates are not allocated on each
     * frame.
     */
    private var vStartPoint = PointF()
    private val vControlPoint1 = PointF()
    private val vControlPoint2 = PointF()
    private val vEndPoint = PointF()
    private val drawPath: Path = Path()

    init {
        drawingInstructions = generateSmoothPath(path)
    }

    override fun draw(canvas: Canvas, tileView: TileView, definitionScale: Float, size: Float, transparent: Boolean) {
        drawPath.reset()
        // The caller's paint is changed here, so its stroke width and alpha stay set after draw
        // returns.
        paint.strokeWidth = size
        paint.alpha = if (transparent) TRANSPARENCY_ALPHA else 255

        var firstPoint = true

        drawingInstructions.forEach { instruction ->
            val startPoint = instruction.startPoint
            val controlPoint1 = instruction.controlPoint1
            val controlPoint2 = instruction.controlPoint2
            val endPoint = instruction.endPoint

            tileView.sourceToViewCoord(startPoint.x * definitionScale, startPoint.y * definitionScale, vStartPoint)
            tileView.sourceToViewCoord(controlPoint1.x * definitionScale, controlPoint1.y * definitionScale, vControlPoint1)
            tileView.sourceToViewCoord(controlPoint2.x * definitionScale, controlPoint2.y * definitionScale, vControlPoint2)
            tileView.sourceToViewCoord(endPoint.x * definitionScale, endPoint.y * definitionScale, vEndPoint)

            // Consecutive segments share endpoints, so only the first segment needs a moveTo; the
            // rest continue with cubicTo.
            if (firstPoint) {
                firstPoint = false
                drawPath.moveTo(vStartPoint.x, vStartPoint.y)
            }

            drawPath.cubicTo(vControlPoint1.x, vControlPoint1.y, vControlPoint2.x, vControlPoint2.y, vEndPoint.x, vEndPoint.y)
        }

        canvas.drawPath(drawPath, paint)
    }

    /**
     * Generate a smooth path using Bézier curves.
     * @param points Original path anchor points.
     * @return a smoothed path.
     */
    private fun generateSmoothPath(points: List<PointF>): List<DrawingInstruction> {
        // With fewer than two points there is no segment, and draw strokes an empty path.
        if (points.size < 2) return listOf()

        val drawingInstructions = mutableListOf<DrawingInstruction>()

        // Generate a segment for every pair of points, beginning and ending with two identical ones
        for (i in 0..points.size - 2) {
            val p0 = points[i]
            val p1 = points[i + 1]
            val v0 = p1 - p0
            // At either end the missing neighbour is replaced by the endpoint itself.
            val v: PointF = if (i == 0) {
                p0
            } else {
                points[i - 1]
            }
            val w: PointF = if (i == points.size - 2) {
                p1
            } else {
                points[i + 2]
            }
            // The tangent at p0 follows the direction from the previous point to p1, and the one
            // at p1 points from the next point back toward p0; on the first segment v equals p0,
            // so the tangent is simply the segment direction.
            val v0n = (p1 - v).normalize
            val v1n = (p0 - w).normalize

            // Generate control points
            val maxSpeed = v0.length() / 2
            // Equals maxSpeed / 2, so handle lengths start at maxSpeed / 2.
            val maxSpeedDiff = maxSpeed - maxSpeed / 2
            val angleCoef1 = Math.abs(angleBetweenVector(v0n, v0))
            val angleCoef2 = Math.abs(angleBetweenVector(v1n, -v0))

            // 1.5707963268 is π/2: a segment 10 long gives maxSpeed 5, so the handle length is 2.5
            // when the tangent lies along the segment and 5 when it is perpendicular.
            val controlPoint1 = p0 + v0n * (angleCoef1 * maxSpeedDiff / 1.5707963268f + maxSpeed / 2)
            val controlPoint2 = p1 + v1n * (angleCoef2 * maxSpeedDiff / 1.5707963268f + maxSpeed / 2)

            drawingInstructions.add(DrawingInstruction(p0, controlPoint1, controlPoint2, p1))
        }

        return drawingInstructions
    }

    private fun angleBetweenVector(v1: PointF, v2: PointF): Float {
        // Difference of the two atan2 headings, wrapped into the range -π to π.
        var angle = Math.atan2(v1.y.toDouble(), v1.x.toDouble()).toFloat() - Math.atan2(v2.y.toDouble(), v2.x.toDouble()).toFloat()

        if (angle > Math.PI)
            angle -= (2 * Math.PI).toFloat()
        if (angle < -Math.PI)
            angle += (2 * Math.PI).toFloat()

        return angle
    }

    data class DrawingInstruction(val startPoint: PointF, val controlPoint1: PointF, val controlPoint2: PointF, val endPoint: PointF)

    companion object {
        /**
         * Alpha used instead of 255 when draw is asked for a transparent path.
         */
        const val TRANSPARENCY_ALPHA = 76
    }
}
