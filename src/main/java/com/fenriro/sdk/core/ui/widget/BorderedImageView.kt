/*
 * Draws an image clipped to a rounded rectangle and, on top of it, a StateListDrawable border
 * whose activated item is shown while drawBorder is true. The corner path and the border bounds
 * follow the view size in onSizeChanged. setCornerRadius and setBorderDrawable rebuild them from
 * the current width and height, so values set before layout get their real size once the view is
 * measured.
 */
package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenriro.sdk.core.ext.getDrawableOrNull
import com.fenriro.sdk.core.ui.R

/**
 * An [ImageView] with rounded corners and optional selection border.
 */
class BorderedImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attr, defStyle) {

    private val cornersPath = Path()

    /**
     * Starts as an empty StateListDrawable, which has no item to draw until setBorderDrawable
     * supplies one.
     */
    private var borderDrawable = StateListDrawable()

    private var cornerRadius = 0F

    var drawBorder = false
        set(value) {
            field = value
            // state_activated selects the drawable's activated item, and an empty state array
            // falls back to its default item.
            borderDrawable.state = if (value) intArrayOf(android.R.attr.state_activated) else intArrayOf()
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.BorderedImageView)

        val cornerRadius = a.getDimension(R.styleable.BorderedImageView_bordered_image_corner_radius, 0F)
        setCornerRadius(cornerRadius)

        val borderDrawableResId = a.getResourceId(R.styleable.BorderedImageView_bordered_image_border_drawable, 0)
        setBorderDrawable(borderDrawableResId)

        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping happens first, so both the image and the border drawn after it are cut to the
        // rounded corners.
        canvas.clipPath(cornersPath)

        super.onDraw(canvas)

        borderDrawable.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset first, or the new rectangle would be added on top of the old one.
        cornersPath.reset()
        // The path spans the whole view, with the same radius on both axes.
        cornersPath.addRoundRect(RectF(0F, 0F, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        borderDrawable.setBounds(0, 0, w, h)
    }

    fun setBorderDrawable(resId: Int) {
        // Anything that is not a StateListDrawable, null included, is replaced by an empty one.
        borderDrawable = (context.getDrawableOrNull(resId) as? StateListDrawable) ?: StateListDrawable()
        borderDrawable.setBounds(0, 0, width, height)
        // A freshly loaded drawable starts in its default state, so the current drawBorder state
        // is applied again.
        borderDrawable.state = if (drawBorder) intArrayOf(android.R.attr.state_activated) else intArrayOf()
        invalidate()

        requestLayout()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        cornersPath.reset()
        cornersPath.addRoundRect(RectF(0F, 0F, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        invalidate()
    }
}
