package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.sdk.core.ui.R

class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    var cornerRadius: Int = 0
        set(value) {
            field = value
            // The clip path is rebuilt here too, since a new radius brings no size change.
            cornersPath.reset()
            cornersPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), value.toFloat(), value.toFloat(), Path.Direction.CW)
            invalidate()
        }

    private val cornersPath = Path()

    init {
        context.obtainStyledAttributes(attr, R.styleable.RoundedConstraintLayout).run {
            // Zero when the attribute is absent, which gives square corners.
            cornerRadius =
                getDimensionPixelSize(R.styleable.RoundedConstraintLayout_constraintCornerRadius, 0)
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Clipping before super.dispatchDraw keeps child views inside the rounded outline. This
        // includes children that draw past the edges.
        canvas.clipPath(cornersPath)
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cornersPath.apply {
            reset()
            // The path matches the view bounds, so it is rebuilt on every size change as well as
            // when the radius is set.
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                Path.Direction.CW
            )
        }
    }
}
