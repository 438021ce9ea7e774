/*
 * Turns dragging into onMove calls that carry the offset from an anchor point. ACTION_DOWN sets
 * the anchor. Once the offset exceeds MOVE_THRESHOLD on an axis, isInProgress stays set and every
 * later move is reported until ACTION_UP or ACTION_CANCEL resets it.
 */
package com.fenriro.sdk.veui.ui.widget.gestures

import android.view.MotionEvent
import kotlin.math.abs

class MoveGestureDetector(private val callback: ActionCallback) : AbstractGestureDetector() {
    private var initialX = 0f
    private var initialY = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    interface ActionCallback {
        fun onMove(moveX: Float, moveY: Float, fingerX: Float, fingerY: Float)
    }

    override fun reset() {
        super.reset()
        activePointerId = MotionEvent.INVALID_POINTER_ID
        initialX = 0f
        initialY = 0f
    }

    private fun onFirstPointerDown(event: MotionEvent) {
        initialX = event.x
        initialY = event.y
        activePointerId = event.getPointerId(0)
    }

    private fun onPointerMove(event: MotionEvent) {
        val pointerIndex = event.findPointerIndex(activePointerId)
        if (pointerIndex == MotionEvent.INVALID_POINTER_ID) {
            return
        }

        // Offsets are cumulative from the anchor: a down at x 50 followed by moves to 53 and then
        // 60 gives 3 (ignored) and then 10. fingerX and fingerY are raw coordinates, which
        // MotionEvent gives for pointer index 0.
        val deltaX = event.getX(pointerIndex) - initialX
        val deltaY = event.getY(pointerIndex) - initialY
        if (isInProgress || abs(deltaX) > MOVE_THRESHOLD || abs(deltaY) > MOVE_THRESHOLD) {
            isInProgress = true
            callback.onMove(deltaX, deltaY, event.rawX, event.rawY)
        }
    }

    private fun onPointerUp(event: MotionEvent) {
        // The lowest index other than the lifting pointer becomes active. Re-anchoring at its
        // position keeps the next offset from jumping by the gap between the fingers.
        val newPointerIndex = findNewActivePointerIndex(event, MotionEvent.INVALID_POINTER_ID, event.actionIndex)
        if (newPointerIndex >= 0) {
            initialX = event.getX(newPointerIndex)
            initialY = event.getY(newPointerIndex)
            activePointerId = event.getPointerId(newPointerIndex)
        }
    }

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onFirstPointerDown(event)
            MotionEvent.ACTION_MOVE -> onPointerMove(event)
            MotionEvent.ACTION_POINTER_UP -> onPointerUp(event)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                reset()
                return
            }
        }
    }
}
