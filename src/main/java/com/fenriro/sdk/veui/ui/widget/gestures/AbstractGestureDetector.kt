/*
 * Tracks a pair of pointer ids across a MotionEvent stream. ACTION_DOWN records the first pointer,
 * and the next ACTION_POINTER_DOWN records the second and sets isInProgress. A further pointer
 * that goes down while in progress becomes the new second through rearrangePointers. ACTION_UP or
 * ACTION_CANCEL clears all of this through reset.
 */
package com.fenriro.sdk.veui.ui.widget.gestures

import android.view.MotionEvent

abstract class AbstractGestureDetector {

    /**
     * The pixel distance on an axis that subclasses require before they treat a pointer as moved.
     */
    companion object {
        @JvmStatic
        val MOVE_THRESHOLD = 5
    }

    var activePointerIdFirst = MotionEvent.INVALID_POINTER_ID
    var activePointerIdSecond = MotionEvent.INVALID_POINTER_ID
    /**
     * Set on ACTION_DOWN and cleared when a second pointer arrives; rearrangePointers keeps the
     * old first id only while it is true.
     */
    var isFirstPointerActiveRecently = false
    var isInProgress = false

    open fun reset() {
        isInProgress = false
        activePointerIdFirst = MotionEvent.INVALID_POINTER_ID
        activePointerIdSecond = MotionEvent.INVALID_POINTER_ID
    }

    private fun onSecondPointerDown(event: MotionEvent) {
        val firstPointerIndex = event.findPointerIndex(activePointerIdFirst)
        val secondPointerIndex = event.actionIndex
        activePointerIdSecond = event.getPointerId(secondPointerIndex)

        if (firstPointerIndex < 0 || firstPointerIndex == secondPointerIndex) {
            // First is invalid
            val firstIndexNew = findNewActivePointerIndex(event, activePointerIdFirst, MotionEvent.INVALID_POINTER_ID)
            activePointerIdFirst = event.getPointerId(firstIndexNew)
        }
        isFirstPointerActiveRecently = false
        isInProgress = true
    }

    private fun onFirstPointerDown(event: MotionEvent) {
        activePointerIdFirst = event.getPointerId(0)
        isFirstPointerActiveRecently = true
    }

    private fun rearrangePointers(event: MotionEvent) {
        val firstId = activePointerIdFirst
        val secondId = activePointerIdSecond
        // The ids are copied before reset clears them. If the kept id is absent from the event or
        // equals the new second, the first becomes the lowest index other than the second's.
        reset()
        activePointerIdFirst = if (isFirstPointerActiveRecently) firstId else secondId
        activePointerIdSecond = event.getPointerId(event.actionIndex)
        isFirstPointerActiveRecently = false

        if (event.findPointerIndex(activePointerIdFirst) < 0 || activePointerIdFirst == activePointerIdSecond) {
            val actionIndex = findNewActivePointerIndex(event, activePointerIdSecond, MotionEvent.INVALID_POINTER_ID)
            activePointerIdFirst = event.getPointerId(actionIndex)
        }
        isInProgress = true
    }

    /**
     * Returns the lowest index that is neither removedPointerIndex nor the index of
     * otherActivePointerId, or INVALID_POINTER_ID if none is left. With three pointers, the other
     * at index 0 and index 1 removed, it gives 2.
     */
    fun findNewActivePointerIndex(event: MotionEvent, otherActivePointerId: Int, removedPointerIndex: Int): Int {
        val pointersCount = event.pointerCount
        val otherActiveIndex = event.findPointerIndex(otherActivePointerId)
        for (i in 0 until pointersCount) {
            if (i != removedPointerIndex && i != otherActiveIndex) {
                return i
            }
        }
        return MotionEvent.INVALID_POINTER_ID
    }

    open fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onFirstPointerDown(event)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (isInProgress) {
                    rearrangePointers(event)
                } else {
                    onSecondPointerDown(event)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                reset()
                return
            }
        }
    }
}
