/*
 * Draws a lift line: init builds an anti-aliased, round-capped stroke paint coloured for the US or
 * EU client configuration and wraps the lift's path points in a PathPainter, to which every draw
 * is delegated.
 */
package fr.zenberel.components.runwaymap.ui.painter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat

import fr.zenberel.components.runwaymap.R
import fr.zenberel.components.runwaymap.core.model.LiftType
import fr.zenberel.components.runwaymap.core.model.SlopePath
import fr.zenberel.components.runwaymap.ui.TileView
import fr.zenberel.modules.common.config.ClientConfig

class LiftPainter(
        context: Context,
        val liftId: Long,
        val path: SlopePath,
        val type: LiftType,
        val name: String
) : AbstractPainter() {

    private var pathPainter: PathPainter? = null

    init {
        val liftPaint = Paint()

        liftPaint.isAntiAlias = true
        liftPaint.style = Paint.Style.STROKE
        liftPaint.strokeCap = Paint.Cap.ROUND

        // The colour is read once at construction, so a later configuration change does not
        // recolour an existing painter.
        if (ClientConfig.getInstance().isAppUS()) {
            liftPaint.color = ContextCompat.getColor(context, R.color.lp_runway_lift_us)
        } else {
            liftPaint.color = ContextCompat.getColor(context, R.color.lp_runway_lift_eu)
        }

        // When the path has no points, pathPainter stays null and draw paints nothing for this
        // lift.
        pathPainter = path.points?.let { PathPainter(context, it, liftPaint) }
    }

    override fun draw(canvas: Canvas, tileView: TileView, definitionScale: Float, size: Float, transparent: Boolean) {
        pathPainter?.draw(canvas, tileView, definitionScale, size, transparent)
    }
}
