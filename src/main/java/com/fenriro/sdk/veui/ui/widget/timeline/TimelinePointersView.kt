/*
 * Lays out a content view between two image pointers in one horizontal row and tags each child
 * with its DragMode. A shared touch listener copies the touched child's mode onto this view's own
 * tag and long-clicks the row when a pointer is pressed; activateCurrentPointer later reads that
 * tag. Pointers stay invisible until the view is selected, and touches over a hidden pointer are
 * not dispatched. X is read and written as the content's left edge by offsetting by the first
 * child's width.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toRectF
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView.DragMode

/**
 * Places drag pointers on both sides of [contentView].
 *
 * @param leftPointerDrawableResId left pointer drawable identifier
 * @param rightPointerDrawableResId right pointer drawable identifier
 * @param contentView view shown between the pointers
 */
@SuppressLint("ViewConstructor")
internal class TimelinePointersView(
    val leftPointerDrawableResId: Int,
    val rightPointerDrawableResId: Int,
    val contentView: View,
    context: Context
) : LinearLayout(context, null, 0) {

    val leftPointer: View = ImageView(context).apply {
        setPointerParams(this, DragMode.LEFT_POINTER)
    }

    private val rightPointer: View = ImageView(context).apply {
        setPointerParams(this, DragMode.RIGHT_POINTER)
    }

    /**
     * Copies the child's mode onto this row's tag, then returns false so the child still handles
     * the event itself.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        effectDragMode = v.effectDragMode

        if (
            event.actionMasked == MotionEvent.ACTION_DOWN &&
            (v == leftPointer || v == rightPointer)
        ) {
            performLongClick()
        }

        false
    }

    private val leftPointerTouchRect = Rect()
    private val rightPointerTouchRect = Rect()

    /**
     * The first child is always leftPointer, since it is added first.
     */
    private val pointerWidth: Int
        get() = getChildAt(0).width

    init {
        orientation = HORIZONTAL
        contentView.effectDragMode = DragMode.EFFECT

        addView(leftPointer)
        // contentView must already have layout params, since both pointers copy their height.
        addView(contentView, contentView.layoutParams)
        addView(rightPointer)

        // Invisible rather than gone, so the pointers keep their space and the content does not
        // shift when selection changes.
        setPointersVisibility(false)

        children.forEach { childView ->
            childView.setOnTouchListener(onTouchListener)
        }
    }

    private fun setPointerParams(imageView: ImageView, dragMode: DragMode) {
        val imageDrawable = when (dragMode) {
            DragMode.LEFT_POINTER -> leftPointerDrawableResId
            DragMode.RIGHT_POINTER -> rightPointerDrawableResId
            else -> throw IllegalArgumentException("Not supported type")
        }
        val context = imageView.context
        val drawable: Drawable = requireNotNull(ContextCompat.getDrawable(context, imageDrawable))
        // Each pointer is twice the drawable's width and as tall as the content.
        val layoutParams = LayoutParams(drawable.intrinsicWidth * 2, contentView.layoutParams.height)
        imageView.layoutParams = layoutParams

        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // Centers the image vertically, for example a height of 100 with a drawable 40 tall gives
        // an offset of 30.
        val offsetY = (layoutParams.height - drawable.intrinsicHeight) / 2f
        val src: RectF = Rect(0, 0, width, height).toRectF()
        val dst: RectF = RectF(0f, offsetY, width * 2f, height + offsetY)
        imageView.scaleType = ImageView.ScaleType.MATRIX
        val direction = when (dragMode) {
            // The scale stays 1 because the heights match, so END puts the image against the
            // content on the left side and START does the same on the right, leaving the outer
            // half empty.
            DragMode.LEFT_POINTER -> Matrix.ScaleToFit.END
            DragMode.RIGHT_POINTER -> Matrix.ScaleToFit.START
            else -> throw IllegalArgumentException("Not supported type")
        }
        imageView.imageMatrix = Matrix().apply {
            this.setRectToRect(src, dst, direction)
        }
        imageView.setImageDrawable(drawable)
        imageView.effectDragMode = dragMode
    }

    private fun setPointersVisibility(isVisible: Boolean) {
        leftPointer.isInvisible = !isVisible
        rightPointer.isInvisible = !isVisible
    }

    /**
     * Selects or deselects pointer that is under dragging
     */
    fun activateCurrentPointer(isActivated: Boolean) {
        // Uses the mode stored by the most recent touch; with EFFECT or no mode nothing changes.
        when (effectDragMode) {
            DragMode.LEFT_POINTER -> leftPointer.isActivated = isActivated
            DragMode.RIGHT_POINTER -> rightPointer.isActivated = isActivated
            else -> Unit
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setPointersVisibility(selected)
    }

    /**
     * Reports the content's left edge: at a row x of 100 with a 48 px pointer this returns 148,
     * and setX(148) moves the row back to 100.
     */
    override fun getX(): Float = super.getX() + pointerWidth

    override fun setX(value: Float) {
        super.setX(value - pointerWidth)
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            super.setX(value - pointerWidth)
        } else {
            // Before layout the first child's width may still be zero, so the same target is
            // applied again after the next layout, and the listener removes itself after that
            // single call.
            val target = value
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    super@TimelinePointersView.setX(target - pointerWidth)
                }
            })
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Hit rects are cached in this row's coordinates for dispatchTouchEvent.
        leftPointer.getHitRect(leftPointerTouchRect)
        rightPointer.getHitRect(rightPointerTouchRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Content is measured with an unspecified width so it can be as wide as it needs, whatever
        // the parent allows.
        @Suppress("NAME_SHADOWING") val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = leftPointer.measuredWidth +
                rightPointer.measuredWidth
        // Width is the content plus both pointers; height follows the content only.
        setMeasuredDimension(contentView.measuredWidth + width, contentView.measuredHeight)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch inside a hidden pointer's rect returns false so it passes on to whatever lies
        // beneath; all other touches dispatch normally.
        return if (
            (!leftPointerTouchRect.contains(ev.x.toInt(), ev.y.toInt()) ||
                    leftPointer.isVisible) &&
            (!rightPointerTouchRect.contains(ev.x.toInt(), ev.y.toInt()) ||
                    rightPointer.isVisible)
        ) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }
}
