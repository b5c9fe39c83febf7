/*
 * Draws a slope as a round-capped, anti-aliased stroke in its level's colour by delegating to a
 * PathPainter. That PathPainter is built once from the path's points, and when the path has no
 * points, drawing does nothing.
 */
package fr.zenberel.components.runwaymap.ui.painter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat

import fr.zenberel.components.runwaymap.core.model.SlopeLevel
import fr.zenberel.components.runwaymap.core.model.SlopePath
import fr.zenberel.components.runwaymap.ui.TileView

/**
 * Painter that draw slopes
 */
internal class SlopePainter(
        context: Context,
        /**
         * Id of the slope
         */
        val slopeId: Long,

        /**
         * The path of the slope
         */
        val path: SlopePath,

        /**
         * The level of the slope
         */
        val level: SlopeLevel,

        /**
         * The name of the slope
         */
        val name: String) : AbstractPainter() {

    /**
     * Null when path.points was null, in which case draw is a no-op.
     */
    private var pathPainter: PathPainter?

    init {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        // The stroke colour is resolved once from the level's colour resource, so the slope is not
        // recoloured later.
        paint.color = ContextCompat.getColor(context, level.colorRes)
        pathPainter = path.points?.let { PathPainter(context, it, paint) }
    }


    override fun draw(canvas: Canvas, tileView: TileView, definitionScale: Float, size: Float, transparent: Boolean) {
        pathPainter?.draw(canvas, tileView, definitionScale, size, transparent)
    }
}
