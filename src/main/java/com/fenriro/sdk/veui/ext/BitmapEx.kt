/*
 * Draws a white circle or square onto a bitmap to mark where a pixelate effect applies, leaving
 * everything else transparent. createPixelateMaskBitmap allocates an alpha-only bitmap and then
 * calls drawPixelateMask, which can also redraw an existing bitmap.
 */
package com.fenriro.sdk.veui.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import kotlin.math.min

fun createPixelateMaskBitmap(width: Int, height: Int, coordinates: ObjectEffectCoordinatesParams, type: ObjectEffect.PixelateEffect.ShapeType): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
                .apply { drawPixelateMask(coordinates, type) }

/**
 * Draw pixelate mask with given attributes onto [this] bitmap
 */
fun Bitmap.drawPixelateMask(coordinates: ObjectEffectCoordinatesParams, type: ObjectEffect.PixelateEffect.ShapeType) {
    val shapePaint = Paint().apply { color = Color.WHITE }
    val bitmapCanvas = Canvas(this)
    // Clears earlier content first, so a reused bitmap holds only the new shape.
    bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    when (type) {
        is ObjectEffect.PixelateEffect.ShapeType.Circle -> {
            // The circle fits the smaller side and is centred in the box: x=10, y=20, width 100,
            // height 60 gives centre (60, 50) and radius 30.
            val radius = min(coordinates.width, coordinates.height) / 2f
            bitmapCanvas.drawCircle(
                    coordinates.x + (coordinates.width / 2f),
                    coordinates.y + (coordinates.height / 2f),
                    radius,
                    shapePaint
            )
        }
        is ObjectEffect.PixelateEffect.ShapeType.Square -> {
            // The square sits at the box's top-left corner and is not centred: a 100x60 box at
            // (10, 20) gives the rect (10, 20, 70, 80).
            val size = min(coordinates.width, coordinates.height)
            val left = coordinates.x
            val top = coordinates.y
            val right = left + size
            val bottom = top + size
            bitmapCanvas.drawRect(RectF(left, top, right, bottom), shapePaint)
        }
    }
}
