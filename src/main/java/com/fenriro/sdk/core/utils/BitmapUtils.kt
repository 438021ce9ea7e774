/*
 * Renders a list of text lines into one ARGB_8888 bitmap, one line per row, with an optional
 * rounded background behind each non-empty line. multipleTextAsBitmap sizes the bitmap from the
 * widest measured line and the paint's line height. It then calls drawBackground before drawText,
 * so the text is painted over the boxes. Both helpers apply the same gravity rule, so each box
 * extends one padding beyond its text on each side.
 */
package com.fenriro.sdk.core.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.view.Gravity

fun multipleTextAsBitmap(
    text: List<String>,
    textPaint: TextPaint,
    backgroundPaint: Paint,
    isTextFillBackground: Boolean,
    gravity: Int,
    padding: Float,
    radius: Float
): Bitmap {
    // Width is the widest line plus half a pixel plus padding on both sides. For example, lines of
    // 40 and 60 px with padding 8 give 60 + 0.5 + 16 = 76.5, which toInt truncates to 76. An empty
    // list makes maxOf throw.
    val textsWidth = text.map { textPaint.measureText(it) }
    val maxTextWidth = textsWidth.maxOf { it }
    val width: Float = maxTextWidth + 0.5f + 2 * padding
    // Each row is one line height (descent minus the negative ascent) plus 0.5, multiplied by the
    // line count, plus top and bottom padding.
    val height: Float = (-textPaint.ascent() + textPaint.descent() + (0.5f)) * text.size + (2 * padding)
    val image = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(image)
    if (isTextFillBackground) {
        drawBackground(
            canvas, backgroundPaint, text, textsWidth, -textPaint.ascent() + textPaint.descent(),
            width, gravity, padding, radius
        )
    }
    drawText(canvas, textPaint, width, text, gravity, padding)
    return image
}

private fun drawBackground(
    canvas: Canvas,
    paint: Paint,
    textLines: List<String>,
    linesWidthList: List<Float>,
    cHeight: Float, cWidth: Float, gravity: Int, padding: Float, radius: Float
) {
    val rect = RectF()
    // Only an exact Gravity.CENTER or Gravity.END matches here; any other value, CENTER_HORIZONTAL
    // included, puts the box at x = 0. With width 76.5, padding 8 and a 40 px line, CENTER gives
    // (76.5 - 40 - 16) / 2 = 10.25 and END gives 20.5, ending flush at 76.5.
    val calculateX = { lineWidth: Float ->
        when (gravity) {
            Gravity.CENTER -> {
                (cWidth - lineWidth - 2 * padding) / 2f
            }
            Gravity.END -> {
                cWidth - 2 * padding - lineWidth
            }
            else -> {
                0f
            }
        }
    }
    // Zipping keeps each width paired with its line. An empty line draws no box but still uses up
    // its row index, so later boxes stay level with their text.
    linesWidthList.zip(textLines).forEachIndexed { ind, textLine ->
        if (textLine.second.isNotEmpty()) {
            val textWidth = textLine.first
            val lineX = calculateX(textWidth)
            rect.set(lineX, ind * cHeight, lineX + textWidth + 2 * padding, (ind + 1) * cHeight)
            canvas.drawPath(createBackgroundPath(rect, radius), paint)
        }
    }
}

private fun drawText(
    canvas: Canvas, paint: Paint, width: Float, text: List<String>, gravity: Int, margin: Float
) {
    // The first baseline sits one ascent below the top and advances by one line height per line,
    // matching the background rows.
    var textY = -paint.ascent()
    // With the numbers above, CENTER starts the text at 18.25, 8 px inside its box at 10.25. END
    // leaves margin on the right, and the default starts at margin.
    val calculateX = { textLine: String ->
        when (gravity) {
            Gravity.CENTER -> (width - paint.measureText(textLine)) / 2
            Gravity.END -> width - paint.measureText(textLine) - margin
            else -> margin
        }
    }
    text.forEach {
        canvas.drawText(it, calculateX(it), textY, paint)
        textY += paint.descent() - paint.ascent()
    }
}

/**
 * Traces a rounded rectangle from the top-left corner around the left, bottom, right and top
 * edges. Each corner is a quadratic curve whose control point is the rect's own corner.
 */
private fun createBackgroundPath(rect: RectF, cornerRadius: Float): Path {
    val path = Path().apply {
        moveTo(rect.left + cornerRadius, rect.top)
        quadTo(rect.left, rect.top, rect.left, rect.top + cornerRadius)
        lineTo(rect.left, rect.bottom - cornerRadius)
        quadTo(rect.left, rect.bottom, rect.left + cornerRadius, rect.bottom)
        lineTo(rect.right - cornerRadius, rect.bottom)
        quadTo(rect.right, rect.bottom, rect.right, rect.bottom - cornerRadius)
        lineTo(rect.right, rect.top + cornerRadius)
        quadTo(rect.right, rect.top, rect.right - cornerRadius, rect.top)
        close()
    }
    return path
}
