/*
 * Clips the image to a rounded rectangle that is rebuilt whenever the view's size or the radius
 * changes. onDraw clips the canvas to that path before the image view paints.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture is clipped to rounded corners.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attr, defStyle) {

    private val cornersPath = Path()

    /**
     * The default is 8 dp in pixels; for example, a density of 3 gives 24 px.
     */
    var cornerRadius: Float = DEFAULT_RADIUS_DP * resources.displayMetrics.density
        set(value) {
            field = value
            updatePath(width, height)
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    private fun updatePath(w: Int, h: Int) {
        cornersPath.reset()
        cornersPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // The save and restore around the clip keep it from reaching whatever draws after this
        // view on the same canvas.
        canvas.clipPath(cornersPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 8f
    }
}
