package com.fenriro.sdk.ve.ext

import android.graphics.Matrix
import com.fenriro.sdk.core.effects.RectParams

/**
 * Sets the corner points of the rect given by its top left corner and size,
 * scaled and rotated around the rect's center.
 */
fun RectParams.setCoordinates(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    scale: Float,
    rotation: Float,
    transformationMatrix: Matrix = Matrix()
) {
    val points = floatArrayOf(x, y, x + width, y, x, y + height, x + width, y + height)

    // A caller-supplied matrix may hold earlier transforms, so it is cleared before use.
    transformationMatrix.reset()
    val xCenter = x + width / 2
    val yCenter = y + height / 2
    // Scale is applied before rotation, both around the centre. For example, x=0, y=0, 10x10,
    // scale 2 and rotation 0 give corners (-5,-5) to (15,15).
    transformationMatrix.postScale(scale, scale, xCenter, yCenter)
    transformationMatrix.postRotate(rotation, xCenter, yCenter)
    transformationMatrix.mapPoints(points)

    // Points are top-left, top-right, bottom-left, bottom-right, as x,y pairs.
    this[points[0], points[1], points[2], points[3], points[4], points[5], points[6]] = points[7]
}
