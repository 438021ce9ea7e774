/*
 * Reports a tap: ACTION_UP calls onClick only if, since ACTION_DOWN, the pointer never moved
 * beyond MOVE_THRESHOLD on either axis and no second pointer went down. A down at (100, 100) that
 * lifts after moving to (104, 103) is a click; one that reaches (106, 100) is not.
 */
package com.fenriro.sdk.veui.ui.widget.gestures

import android.view.MotionEvent
import kotlin.math.abs

class ClickGestureDetector(private val callback: ActionCallback) : AbstractGestureDetector() {

    private var initialX = 0f
    private var initialY = 0f
    /**
     * Once set, stays true until the next ACTION_DOWN, so any earlier move or second pointer
     * cancels the tap.
     */
    private var isPositionChanged = false

    interface ActionCallback {
        fun onClick()
    }

    private fun onFirstPointerDown(event: MotionEvent) {
        isPositionChanged = false
        initialX = event.x
        initialY = event.y
    }

    private fun onPointerMove(event: MotionEvent) {
        if (abs(event.x - initialX) > MOVE_THRESHOLD || abs(event.y - initialY) > MOVE_THRESHOLD) {
            isPositionChanged = true
        }
    }

    private fun onPointerUp() {
        if (!isPositionChanged) {
            callback.onClick()
        }
    }

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onFirstPointerDown(event)
            MotionEvent.ACTION_MOVE -> onPointerMove(event)
            MotionEvent.ACTION_POINTER_DOWN -> isPositionChanged = true
            MotionEvent.ACTION_UP -> onPointerUp()
        }
    }
}
