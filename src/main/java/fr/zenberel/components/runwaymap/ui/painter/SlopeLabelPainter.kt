/*
 * Renders a slope label once into an off-screen bitmap and then draws that bitmap on the map each
 * frame. The constructor inflates the label layout, fills in the name and the level icon, measures
 * and lays it out at its natural size, and paints it into the bitmap. draw converts the label's
 * fractional position into view coordinates through the TileView. It then scales the bitmap to the
 * requested height, keeping its aspect ratio, and draws it rotated about that anchor point.
 * drawLabelPoint and labelBounds are reused scratch objects, and every draw call overwrites them.
 */
package fr.zenberel.components.runwaymap.ui.painter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import fr.zenberel.components.runwaymap.R
import fr.zenberel.components.runwaymap.core.model.SlopeLevel
import fr.zenberel.components.runwaymap.ui.TileView
import fr.zenberel.modules.common.config.ClientConfig

/**
 * Painter that draws the slope label view
 */
internal class SlopeLabelPainter(
        context: Context,
        /**
         * Id of the slope
         */
        val slopeId: Long,

        /**
         * Position of the slope label
         */
        val position: PointF,

        /**
         * Orientation of the slope
         */
        val orientation: Float,

        /**
         * The name of the slope
         */
        val name: String,

        /**
         * The level of the slope
         */
        val level: SlopeLevel) : AbstractPainter() {

    private val viewPaint = Paint()
    private val bitmapPaint = Paint()
    private val labelBitmap: Bitmap
    private val drawLabelPoint: PointF
    private val labelBounds: Rect

    init {
        viewPaint.isAntiAlias = true
        bitmapPaint.isFilterBitmap = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val labelView = inflater.inflate(R.layout.lp_runway_slope_label, null)
        val slopeName = labelView.findViewById<AppCompatTextView>(R.id.name)
        val slopeLevel = labelView.findViewById<AppCompatImageView>(R.id.level)
        slopeName.text = name
        slopeName.setTextColor(Color.BLACK)
        // The level icon appears only when ClientConfig reports isAppUS; otherwise INVISIBLE still
        // reserves its space, so the label's width does not depend on this branch.
        if (ClientConfig.getInstance().isAppUS) {
            slopeLevel.setImageResource(level.borderRes)
            slopeLevel.visibility = View.VISIBLE
        } else {
            slopeLevel.visibility = View.INVISIBLE
        }
        // UNSPECIFIED specs let the view take the size it wants, and layout must follow measure so
        // that draw uses those sizes; a measured width or height of zero would make createBitmap
        // throw.
        labelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        labelView.layout(0, 0, labelView.measuredWidth, labelView.measuredHeight)
        labelBitmap = Bitmap.createBitmap(labelView.measuredWidth, labelView.measuredHeight, Bitmap.Config.ARGB_8888)
        val labelCanvas = Canvas(labelBitmap)
        labelView.setLayerPaint(viewPaint)
        labelView.draw(labelCanvas)
        // Allocated once here and refilled on every draw, so drawing allocates nothing.
        drawLabelPoint = PointF()
        labelBounds = Rect()
    }

    override fun draw(canvas: Canvas, tileView: TileView, definitionScale: Float, size: Float, transparent: Boolean) {
        // position is stored as fractions of the source size: x 0.5 with sWidth 2000 gives source
        // x 1000, which is then mapped to view space.
        tileView.sourceToViewCoord(position.x * tileView.sWidth, position.y * tileView.sHeight, drawLabelPoint)
        // size is the on-screen height, and the width follows the bitmap's ratio: a 200x50 bitmap
        // at size 40 gives a width of 160.
        val scaledLabelWidth = size * labelBitmap.width / labelBitmap.height
        // The label starts at the anchor horizontally and is centred on it vertically.
        labelBounds.left = drawLabelPoint.x.toInt()
        labelBounds.top = (drawLabelPoint.y - size / 2).toInt()
        labelBounds.right = (drawLabelPoint.x + scaledLabelWidth).toInt()
        labelBounds.bottom = (drawLabelPoint.y + size / 2).toInt()
        // The canvas is rotated about the anchor and then turned back, so later painters on the
        // same canvas are not rotated.
        canvas.rotate(orientation, drawLabelPoint.x, drawLabelPoint.y)
        canvas.drawBitmap(labelBitmap, null, labelBounds, bitmapPaint)
        canvas.rotate(-orientation, drawLabelPoint.x, drawLabelPoint.y)
    }
}
