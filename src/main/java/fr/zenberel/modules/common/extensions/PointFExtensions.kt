package fr.zenberel.modules.common.extensions

import android.graphics.PointF

// Vector arithmetic on PointF: every operator returns a new point and leaves its operands unchanged.

operator fun PointF.minus(other: PointF): PointF = PointF(x - other.x, y - other.y)

operator fun PointF.plus(other: PointF): PointF = PointF(x + other.x, y + other.y)

operator fun PointF.times(factor: Float): PointF = PointF(x * factor, y * factor)

operator fun PointF.unaryMinus(): PointF = PointF(-x, -y)

/**
 * Unit vector with the same direction. The zero vector has no direction and stays (0, 0).
 */
val PointF.normalize: PointF
    get() {
        val length = length()
        return if (length == 0f) PointF(0f, 0f) else PointF(x / length, y / length)
    }
