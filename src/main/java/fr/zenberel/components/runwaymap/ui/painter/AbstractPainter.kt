/*
 * Base type for map painters; each draws itself onto a canvas using the tile view.
 */
package fr.zenberel.components.runwaymap.ui.painter

import android.graphics.Canvas

import fr.zenberel.components.runwaymap.ui.TileView

abstract class AbstractPainter {
    abstract fun draw(canvas: Canvas, tileView: TileView, definitionScale: Float, size: Float, transparent: Boolean)
}
