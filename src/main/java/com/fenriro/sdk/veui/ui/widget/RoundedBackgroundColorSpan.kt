/*
 * A line background span that draws a rounded rectangle behind each text line. The rectangle is
 * built from the owning TextView's layout bounds for that line, widened by the padding. The
 * TextView is held weakly; if it is gone or has no layout yet, nothing is drawn and a warning is
 * logged. One RectF and one Path are reused for every line instead of being allocated per draw.
 */
package com.fenriro.sdk.veui.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.style.LineBackgroundSpan
import android.util.Log
import android.widget.TextView
import java.lang.ref.WeakReference

class RoundedBackgroundColorSpan(
    color: Int,
    textView: TextView,
    private val padding: Float,
    private val radius: Float
) : LineBackgroundSpan {
    /**
     * Weak, so the span does not keep the TextView alive.
     */
    private val textViewOwner = WeakReference(textView)
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setColor(color)
    }
    private val path = Path()

    /**
     * The left, right, top and bottom arguments are ignored; the bounds come from the layout for
     * lineNumber instead.
     */
    override fun drawBackground(
        canvas: Canvas,
        p: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        calculatePath(lineNumber)
        canvas.drawPath(path, paint)
    }

    private fun calculatePath(lineNumber: Int) {
        // Reset first, so a skipped line draws an empty path rather than the previous line's
        // shape.
        path.reset()
        val textView = textViewOwner.get()
        val layout = textView?.layout
        if (layout != null) {
            // For example, line left 10, right 110 and padding 8 give a rect from 2 to 118.
            rect.set(
                layout.getLineLeft(lineNumber) - padding,
                layout.getLineTop(lineNumber).toFloat(),
                layout.getLineRight(lineNumber) + padding,
                layout.getLineBottom(lineNumber).toFloat()
            )
            if (isLineEmpty(rect)) {
                return
            }
            path.apply {
                // Each corner is a quadratic curve whose control point is the rect corner,
                // starting and ending radius away along the edges.
                moveTo(rect.left + radius, rect.top)
                quadTo(rect.left, rect.top, rect.left, rect.top + radius)
                lineTo(rect.left, rect.bottom - radius)
                quadTo(rect.left, rect.bottom, rect.left + radius, rect.bottom)
                lineTo(rect.right - radius, rect.bottom)
                quadTo(rect.right, rect.bottom, rect.right, rect.bottom - radius)
                lineTo(rect.right, rect.top + radius)
                quadTo(rect.right, rect.top, rect.right - radius, rect.top)
                close()
            }
        } else {
            Log.w(TAG, "Try to get access to view that was destroyed.")
        }
    }

    private fun isLineEmpty(rect: RectF): Boolean {
        // The width is the text width plus twice the padding, so this is true for text at most 1px
        // wide; with padding 8, a width of 17 or less counts as empty.
        return rect.width() <= 2 * padding + 1
    }

    companion object {
        private const val TAG = "RoundedBackgroundColor"
    }
}
