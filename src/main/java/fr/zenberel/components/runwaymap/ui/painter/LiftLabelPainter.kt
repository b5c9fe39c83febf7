/*
 * Renders a lift's name and type icon once into a bitmap during init, then stamps that bitmap onto
 * the map on each draw. Drawing converts the anchor position to view coordinates, scales the
 * bitmap to the requested height and rotates it about the anchor by the lift orientation.
 */
package fr.zenberel.components.runwaymap.ui.painter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import fr.zenberel.components.runwaymap.R
import fr.zenberel.components.runwaymap.core.model.LiftType
import fr.zenberel.components.runwaymap.ui.TileView

class LiftLabelPainter(
        context: Context,
        val liftId: Long,
        val position: PointF,
        val orientation: Float,
        val name: String,
        val type: LiftType
) : AbstractPainter() {

    private val viewPaint: Paint = Paint()
    private val bitmapPaint: Paint = Paint()
    private val labelBitmap: Bitmap
    private val drawLabelPoint: PointF = PointF()
    private val labelBounds = Rect()

    init {
        viewPaint.isAntiAlias = true
        bitmapPaint.isFilterBitmap = true

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val labelView = inflater.inflate(R.layout.lp_runway_lift_label, null)

        val nameView: AppCompatTextView = labelView.findViewById(R.id.name)
        val typeView: AppCompatImageView = labelView.findViewById(R.id.type)

        nameView.text = name
        typeView.setImageResource(type.iconRes)

        // UNSPECIFIED specs let the label take its natural size, and the bitmap below is created
        // at exactly that measured size.
        labelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        labelView.layout(0, 0, labelView.measuredWidth, labelView.measuredHeight)

        labelBitmap = Bitmap.createBitmap(labelView.measuredWidth, labelView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(labelBitmap)
        labelView.setLayerPaint(viewPaint)
        labelView.draw(canvas)
    }

    override fun draw(canvas: Canvas, tileView: TileView, definitionScale: Float, size: Float, transparent: Boolean) {
        // Position is scaled by the source width and height, so it is relative to the source image
        // size, not in pixels.
        tileView.sourceToViewCoord(position.x * tileView.sWidth, position.y * tileView.sHeight, drawLabelPoint)

        // Height is fixed to size and width keeps the bitmap's aspect ratio: a 200x50 bitmap drawn
        // at size 20 becomes 80 wide.
        val adaptedWidth = labelBitmap.width * size / labelBitmap.height

        // The anchor sits at the label's left edge and its vertical middle.
        labelBounds.left = drawLabelPoint.x.toInt()
        labelBounds.top = (drawLabelPoint.y - size / 2).toInt()
        labelBounds.right = (drawLabelPoint.x + adaptedWidth).toInt()
        labelBounds.bottom = (drawLabelPoint.y + size / 2).toInt()

        canvas.rotate(orientation, drawLabelPoint.x, drawLabelPoint.y)
        canvas.drawBitmap(labelBitmap, null, labelBounds, bitmapPaint)
        // Undoing the rotation leaves the shared canvas unrotated for the painters that draw after
        // this one.
        canvas.rotate(-orientation, drawLabelPoint.x, drawLabelPoint.y)
    }
}
