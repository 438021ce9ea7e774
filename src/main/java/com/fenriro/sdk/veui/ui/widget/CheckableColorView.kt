/*
 * Draws an oval filled with one color or a gradient and lays a state-list drawable, taken from a
 * theme attribute, over it. Both drawables are sized to the whole view whenever its size changes.
 * The overlay's state follows the view's activated flag.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.R

/**
 * A view that displays color/colors in checkable state.
 */
internal class CheckableColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    private val colorInternal = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    /**
     * Safe cast: if the theme drawable is not a StateListDrawable this is null, and the overlay is
     * skipped in drawing, sizing and state updates.
     */
    private val colorCheckableBackground = context.getDrawable(context.getResIdFromAttr(R.attr.editorTextColorItemBackground)) as? StateListDrawable

    @ColorInt
    var color: Int = 0
        set(value) {
            field = value
            // Writes the same GradientDrawable as colors, so whichever of the two was set last
            // decides the fill.
            colorInternal.setColor(value)
        }

    var colors: IntArray = intArrayOf(Color.WHITE)
        set(value) {
            field = value
            colorInternal.colors = value
        }

    override fun onDraw(canvas: Canvas) {
        colorInternal.draw(canvas)
        // Drawn after the fill so the state drawable sits on top of it.
        colorCheckableBackground?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        colorInternal.setBounds(0, 0, w, h)

        colorCheckableBackground?.setBounds(0, 0, w, h)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        val state = when {
            activated -> intArrayOf(android.R.attr.state_activated)
            else -> intArrayOf()
        }
        colorCheckableBackground?.setState(state)

        invalidate()
    }
}
