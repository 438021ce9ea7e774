/*
 * Turns two-finger touch input into rotation callbacks. A pointer-down starts or restarts a
 * gesture and stores the vector from the first tracked pointer to the second as the baseline. Each
 * move recomputes that vector and reports the signed angle between the baseline and the current
 * vector, in degrees. A pointer-up or cancel ends the gesture. Pointer ids and the in-progress
 * flag belong to AbstractGestureDetector, and the base class receives each pointer-down before
 * setVector reads those ids. Restarting on an extra or lifted finger closes the old pair with
 * onEnd before sending the new onStart.
 */
package com.fenriro.sdk.veui.ui.widget.gestures

import android.view.MotionEvent
import kotlin.math.atan2
import kotlin.math.sqrt

internal class RotateGestureDetector(
    private val callback: ActionCallback
) : AbstractGestureDetector() {

    /**
     * Baseline vector, captured each time a gesture starts or restarts. Rotation is measured
     * against it, so reported angles are cumulative since the last onStart, not per-move steps.
     */
    private var previousVector = Vector()
    private var currentVector = Vector()
    /**
     * Last angle sent to the callback, used to skip repeat reports of an unchanged angle; it is
     * zero after reset.
     */
    private var previousRotation: Float = 0f

    private fun onFirstPointerDown(event: MotionEvent) {
        super.onTouchEvent(event)

        setVector(event, true)

        callback.onStart()
    }

    private fun onSecondPointerDown(
        event: MotionEvent
    ) {
        // The ongoing pair is closed first, so listeners get a fresh onStart with a new baseline
        // once the base class has handled the extra finger.
        callback.onEnd()
        super.onTouchEvent(event)

        setVector(event, true)

        callback.onStart()
    }

    private fun onPointerMove(
        event: MotionEvent
    ) {
        setVector(event, false)
        // Example: a baseline of (10, 0) and a current vector of (0, 10) give atan2 values of 0
        // and pi/2, so 90 degrees is reported. No wrapping is applied, so the value can lie
        // anywhere between -360 and 360.
        val angle = Vector.getAngle(previousVector, currentVector)
        if (angle != previousRotation) {
            previousRotation = angle
            callback.onRotate(angle)
        }
    }

    private fun setVector(
        curr: MotionEvent,
        old: Boolean
    ) {
        // Both tracked pointer ids must be present in the event, because findPointerIndex returns
        // -1 for an id the event does not contain.
        val pi = curr.findPointerIndex(activePointerIdFirst)
        val si = curr.findPointerIndex(activePointerIdSecond)
        val startX = curr.getX(pi)
        val startY = curr.getY(pi)
        val endX = curr.getX(si)
        val endY = curr.getY(si)
        // old selects which stored vector is overwritten: true writes the baseline, false the
        // current vector.
        val vector = if (old) previousVector else currentVector
        vector.set(endX - startX, endY - startY)
    }

    private fun onSecondPointerUp(event: MotionEvent) {
        var canceled = true
        // Continue as a 1-finger gesture
        val pointerIndex = event.pointerCount
        // For ACTION_POINTER_UP, pointerCount still includes the lifting pointer, so a count above
        // 2 means at least two fingers stay down. For example, three fingers with one lifting
        // gives 3, and the detector tries to swap in a remaining finger.
        val pointerId = event.getPointerId(event.actionIndex)
        // Check if there are more fingers than 2 fingers
        if (pointerIndex > 2) {
            // The replacement index comes from findNewActivePointerIndex, given the tracked id
            // that stays and the lifting index. A negative result falls through to the ending path
            // below.
            canceled = false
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
            // Rebuilds the baseline from the pair of tracked ids as they stand now.
            setVector(event, true)
        }
        if (canceled) {
            // It was a 2 finger gesture and the active pointer went up
            setVector(event, true)
            // The id that stays down is saved before reset() and written back afterwards as the
            // first tracked pointer, so a later pointer-down can pair with that finger.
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

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> if (isInProgress) {
                onSecondPointerDown(event)
            } else {
                onFirstPointerDown(event)
            }
            // Move, pointer-up and cancel events are ignored until a pointer-down has started a
            // gesture; ACTION_DOWN and any other action go only to the base class.
            MotionEvent.ACTION_MOVE -> if (isInProgress) onPointerMove(event)
            MotionEvent.ACTION_POINTER_UP -> if (isInProgress) onSecondPointerUp(event)
            MotionEvent.ACTION_CANCEL -> if (isInProgress) onGestureComplete()
            else -> super.onTouchEvent(event)
        }
    }

    override fun reset() {
        super.reset()
        previousRotation = 0f
        previousVector.set(0f, 0f)
        currentVector.set(0f, 0f)
    }

    internal interface ActionCallback {
        fun onStart() {}
        fun onRotate(delta: Float) {}
        fun onEnd() {}
    }

    class Vector(
        private var x: Float = 0f,
        private var y: Float = 0f
    ) {

        fun set(x: Float, y: Float) {
            this.x = x
            this.y = y
        }

        /**
         * Scales the vector to unit length. getAngle calls it on both inputs, which leaves their
         * atan2 direction unchanged.
         */
        fun normalize() {
            val d = sqrt((x * x + y * y).toDouble()).toFloat()
            this.x /= d
            this.y /= d
        }

        companion object {
            fun getAngle(first: Vector, second: Vector): Float {
                first.normalize()
                second.normalize()

                // Difference of the two direction angles, converted from radians to degrees
                return ((atan2(second.y, second.x) - atan2(first.y, first.x)) * 57.29577951308232).toFloat()
            }
        }
    }
}
