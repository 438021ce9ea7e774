/*
 * Turns two-finger touch input into pinch-scale callbacks. At each gesture start or restart, a
 * copy of the event is kept as previousEvent. Every later move stores a copy as currentEvent and
 * reports the ratio of the current distance between the two tracked pointers to their distance in
 * previousEvent. Pointer-id bookkeeping and the in-progress flag come from
 * AbstractGestureDetector, and pointer-down, pointer-up and cancel follow the same start, restart
 * and end sequence as the rotation detector. Copies made with MotionEvent.obtain are recycled by
 * this class before they are replaced and on reset.
 */
package com.fenriro.sdk.veui.ui.widget.gestures

import android.view.MotionEvent
import kotlin.math.hypot

internal class ScaleGestureDetector(private val callback: ActionCallback) : AbstractGestureDetector() {

    /**
     * Snapshot that distances are compared against. It is replaced only at start, restart or
     * pointer-up, so the reported scale is cumulative since then.
     */
    private var previousEvent: MotionEvent? = null
    private var currentEvent: MotionEvent? = null
    private var previousScale: Float = 0f
    /**
     * Latest ratio. previousScale holds the value last sent, so equal values are not reported
     * twice.
     */
    private var currentScale: Float = 0f

    override fun reset() {
        super.reset()
        currentEvent?.recycle()
        previousEvent?.recycle()
        previousEvent = null
        currentEvent = null
        currentScale = 0f
        previousScale = 0f
    }

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch sequence drops any leftover snapshots and scale values before the
                // base class sees the event.
                reset()
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (isInProgress) {
                onSecondPointerDown(event)
            } else {
                onFirstPointerDown(event)
            }
            MotionEvent.ACTION_MOVE -> if (isInProgress) onPointerMove(event)
            MotionEvent.ACTION_POINTER_UP -> if (isInProgress) onSecondPointerUp(event)
            MotionEvent.ACTION_CANCEL -> if (isInProgress) onGestureComplete()
            else -> super.onTouchEvent(event)
        }
    }

    private fun evaluateScale(curr: MotionEvent) {
        // currentEvent is stored even when there is no snapshot to compare with; in that case
        // currentScale keeps its old value.
        currentEvent?.recycle()
        currentEvent = MotionEvent.obtain(curr)

        val prev = previousEvent ?: return
        val firstIndexOld = prev.findPointerIndex(activePointerIdFirst)
        val secondIndexOld = prev.findPointerIndex(activePointerIdSecond)

        val firstIndexNew = curr.findPointerIndex(activePointerIdFirst)
        val secondIndexNew = curr.findPointerIndex(activePointerIdSecond)

        val x1Old = prev.getX(firstIndexOld)
        val y1Old = prev.getY(firstIndexOld)

        val x2Old = prev.getX(secondIndexOld)
        val y2Old = prev.getY(secondIndexOld)

        val x1New = curr.getX(firstIndexNew)
        val y1New = curr.getY(firstIndexNew)

        val x2New = curr.getX(secondIndexNew)
        val y2New = curr.getY(secondIndexNew)

        val distOld = hypot((x1Old - x2Old).toDouble(), (y1Old - y2Old).toDouble()).toFloat()
        val distNew = hypot((x1New - x2New).toDouble(), (y1New - y2New).toDouble()).toFloat()

        // Example: pointers 100 px apart in the snapshot and 150 px apart now give 1.5; 100 px
        // then 50 px gives 0.5.
        currentScale = distNew / distOld
    }

    private fun onFirstPointerDown(event: MotionEvent) {
        previousEvent?.recycle()
        // The snapshot holds the same positions that evaluateScale then measures, so the ratio
        // right after a start is 1 whenever the two pointers are apart.
        previousEvent = MotionEvent.obtain(event)
        super.onTouchEvent(event)
        evaluateScale(event)
        callback.onStart()
    }

    private fun onSecondPointerDown(event: MotionEvent) {
        // Ends the current pinch and takes a new snapshot, so scaling restarts from 1 for the pair
        // chosen after the base class handles the extra finger.
        callback.onEnd()
        super.onTouchEvent(event)
        previousEvent?.recycle()
        previousEvent = MotionEvent.obtain(event)
        evaluateScale(event)
        callback.onStart()
    }

    private fun onPointerMove(event: MotionEvent) {
        evaluateScale(event)
        // After reset, previousScale is 0, so the first nonzero ratio is reported.
        if (currentScale != previousScale) {
            callback.onScale(currentScale)
            previousScale = currentScale
        }
    }

    private fun onSecondPointerUp(event: MotionEvent) {
        var canceled = true
        // Continue as a 1-finger gesture
        val pointerIndex = event.pointerCount
        // For ACTION_POINTER_UP, pointerCount still counts the lifting pointer, so three fingers
        // with one lifting gives 3 and the branch below tries to keep a two-finger pinch going.
        val pointerId = event.getPointerId(event.actionIndex)
        // Check if there are more fingers than 2 fingers
        if (pointerIndex > 2) {
            canceled = false
            // The replacement index comes from findNewActivePointerIndex, given the tracked id
            // that stays and the lifting index. A negative result ends the gesture instead.
            val activePointerFirst = pointerId == activePointerIdFirst
            /*
              Check if the finger in `activePointerIdFirst` or `activePointerIdSecond` is the
              current `actionIndex`. If so, we need to update `activePointerIdFirst` or `activePointerIdSecond`
              accordingly.
             */
            val newPointerIndex = findNewActivePointerIndex(
                event,
                if (activePointerFirst) activePointerIdSecond else activePointerIdFirst,
                event.actionIndex
            )
            if (newPointerIndex >= 0) {
                callback.onEnd()
                if (activePointerFirst) {
                    activePointerIdFirst = event.getPointerId(newPointerIndex)
                } else {
                    activePointerIdSecond = event.getPointerId(newPointerIndex)
                }
                isFirstPointerActiveRecently = activePointerFirst
                callback.onStart()
                isInProgress = true
            } else {
                canceled = true
            }

            // A fresh snapshot taken after the swap makes the next scale relative to the new
            // pair's current distance.
            previousEvent?.recycle()
            previousEvent = MotionEvent.obtain(event)
            evaluateScale(event)
        }
        if (canceled) {
            // It was a 2 finger gesture and the active pointer went up
            evaluateScale(event)
            // The finger that stays down is saved before reset() and restored afterwards as the
            // first tracked pointer, so a later pointer-down can pair with it.
            val newActivePointerId =
                if (pointerId == activePointerIdFirst) activePointerIdSecond else activePointerIdFirst
            callback.onEnd()
            reset()
            activePointerIdFirst = newActivePointerId
            isFirstPointerActiveRecently = true
        }
    }

    private fun onGestureComplete() {
        callback.onEnd()
        reset()
    }

    interface ActionCallback {
        fun onStart() {}
        fun onScale(scale: Float) {}
        fun onEnd() {}
    }
}
