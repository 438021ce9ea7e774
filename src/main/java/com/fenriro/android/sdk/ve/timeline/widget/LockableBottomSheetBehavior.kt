/*
 * A bottom sheet behavior that ignores touches and nested scrolls while swipeEnabled is false.
 * Each drag, fling and nested-scroll callback is passed to BottomSheetBehavior only when the flag
 * is set. Otherwise the callback returns false or does nothing, so the sheet cannot be dragged.
 */
package com.fenriro.android.sdk.ve.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    /**
     * Starts false, so a new sheet is locked until a caller enables swiping. A change applies from
     * the next event.
     */
    var swipeEnabled: Boolean = false

    constructor() : super()

    /**
     * This constructor lets layout XML attach the behavior through app:layout_behavior.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returning false means the sheet does not take over the touch stream.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(parent, child, event)
        } else false
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        // Returning false leaves the fling unconsumed, so the scrolling child can fling on its
        // own.
        return if (swipeEnabled) {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        } else false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // When locked, consumed is left untouched, so the scrolling child gets the full dy.
        if (swipeEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Returning false declines the nested scroll, so CoordinatorLayout sends this behavior no
        // further nested-scroll callbacks for that gesture.
        return if (swipeEnabled) {
            super.onStartNestedScroll(
                coordinatorLayout, child, directTargetChild, target, axes,
                type
            )
        } else false
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V,
        target: View, type: Int
    ) {
        if (swipeEnabled) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    /**
     * When locked, returning false means this behavior handles no touch events.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (swipeEnabled) super.onTouchEvent(parent, child, event) else false
    }


}
