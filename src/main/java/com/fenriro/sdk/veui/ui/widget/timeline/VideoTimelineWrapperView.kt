/*
 * Stacks a timeline view with an optional time label, and sizes itself only from its children that
 * are not text views. onMeasure measures each visible non-TextView child with the incoming specs
 * and keeps the largest width and height, margins included. Visible TextViews are then forced to
 * exactly that size, less their own horizontal padding and margins. addTimeLabel creates the label
 * once from a theme style, and videoTimelineView searches the children for the first
 * TimelineVideoView on each access.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.AutoSizeableTextView
import androidx.core.widget.TextViewCompat
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.R

@SuppressLint("ViewConstructor")
class VideoTimelineWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        const val TIME_LABEL_AUTO_SIZE_MIN_TEXT_SIZE = 1
        const val TIME_LABEL_AUTO_SIZE_STEP_GRANULARITY = 1
    }

    /**
     * Style comes from a theme attribute through ContextThemeWrapper. Below O_MR1, auto-size is
     * set only when the view is an AutoSizeableTextView.
     */
    private fun createTimeLabel(): TextView {
        val context = context

        val textAppearanceResId =
            context.getResIdFromAttr(R.attr.timelineVideoTimeLabelStyle)
        val contextThemeWrapper = ContextThemeWrapper(context, textAppearanceResId)
        return TextView(contextThemeWrapper).apply {
            gravity = Gravity.BOTTOM
            // The text size from the style, in pixels, is the auto-size maximum, so the label
            // shrinks toward 1 px to fit but never grows past its styled size.
            val textSize = getTextSize().toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    TIME_LABEL_AUTO_SIZE_MIN_TEXT_SIZE,
                    textSize,
                    TIME_LABEL_AUTO_SIZE_STEP_GRANULARITY,
                    TypedValue.COMPLEX_UNIT_PX
                )
            } else if (this is AutoSizeableTextView) {
                (this as AutoSizeableTextView).setAutoSizeTextTypeUniformWithConfiguration(
                    TIME_LABEL_AUTO_SIZE_MIN_TEXT_SIZE,
                    textSize,
                    TIME_LABEL_AUTO_SIZE_STEP_GRANULARITY,
                    TypedValue.COMPLEX_UNIT_PX
                )
            }
        }
    }

    /** Content occupy the whole area */
    private fun measureChildN(child: View, widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both parameters here are plain pixel sizes, not packed specs, because onMeasure passes
        // its computed parentWidth and parentHeight. Example: 300 minus padding 8 and 8 and
        // margins 4 and 4 gives an exact width of 276.
        val width = widthMeasureSpec -
                child.paddingStart -
                child.paddingEnd -
                ((child.layoutParams as? MarginLayoutParams)?.marginStart ?: 0) -
                ((child.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0)

        // Height is not reduced by padding or margins, so the label spans the full measured
        // height.
        val height = heightMeasureSpec

        val measureSpecWidth =
            MeasureSpec.makeMeasureSpec(
                width,
                MeasureSpec.EXACTLY
            )

        val measureSpecHeight =
            MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY
            )

        child.measure(measureSpecWidth, measureSpecHeight)
    }

    var timeLabelText: TextView? = null

    /**
     * Repeated calls keep the first label and add nothing.
     */
    fun addTimeLabel() {
        if (timeLabelText != null) {
            return
        }

        timeLabelText = createTimeLabel()
        addView(timeLabelText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Each access scans the children and throws IllegalArgumentException if no TimelineVideoView
     * child exists.
     */
    val videoTimelineView: TimelineVideoView
        get() = children.firstOrNull { it is TimelineVideoView } as? TimelineVideoView
            ?: throw IllegalArgumentException("TimelineVideoView not found")

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var parentWidth = 0
        var parentHeight = 0

        // Skipping TextViews here keeps the label from affecting the wrapper's own size.
        children.filter { it.visibility == VISIBLE }.forEach { child ->

            when (child) {
                is TextView -> {
                    // Measured after the loop, once the size from the other children is known.
                }

                else -> {
                    measureChildWithMargins(
                        child, widthMeasureSpec, 0, heightMeasureSpec, 0
                    )
                    // The cast expects FrameLayout.LayoutParams on every non-TextView child.
                    val lp = child.layoutParams as LayoutParams
                    val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
                    if (parentWidth < childWidth) {
                        parentWidth = childWidth
                    }

                    val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
                    if (parentHeight < childHeight) {
                        parentHeight = childHeight
                    }
                }
            }
        }

        children.filter { it.visibility == VISIBLE && it is TextView }.forEach { child ->
            measureChildN(child, parentWidth, parentHeight)
        }

        // With no visible non-TextView child, this is 0 by 0. The incoming specs and the wrapper's
        // own padding do not change the result.
        setMeasuredDimension(parentWidth, parentHeight)
    }
}
