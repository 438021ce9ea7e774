/*
 * Combines rotate, scale, click and move detectors behind one callback. Each event goes to the
 * detectors enabled in ActionConfig, whose callbacks forward to ActionCallback and set isChanged
 * for rotation, scale or movement. onStart fires once when a detector is in progress and something
 * has changed. onEnd fires once no detector is in progress after a start.
 */
package com.fenriro.sdk.veui.ui.widget.gestures

import android.view.MotionEvent

class MultiTouchGestureDetector(
    private val callback: ActionCallback,
    private val config: ActionConfig = ActionConfig()
) {
    interface ActionCallback {
        fun onRotateStart() {}
        fun onRotateEnd() {}
        fun onScaleStart() {}
        fun onScaleEnd() {}
        fun onRotate(rotation: Float) {}
        fun onScale(scale: Float) {}
        fun onMove(moveX: Float, moveY: Float, fingerX: Float, fingerY: Float) {}
        fun onClick() {}
        fun onStart() {}
        fun onEnd() {}
    }

    data class ActionConfig(
        val scaleEnabled: Boolean = true,
        val moveEnabled: Boolean = true,
        val rotationEnabled: Boolean = true,
        val clickEnabled: Boolean = true
    )

    /**
     * Never set by a click, so a tap alone does not call onStart; it is cleared only when onEnd
     * fires.
     */
    private var isChanged = false
    private var isAnyGestureInProgress = false

    private val scaleDetector = ScaleGestureDetector(object : ScaleGestureDetector.ActionCallback {
        override fun onStart() {
            callback.onScaleStart()
        }

        override fun onEnd() {
            callback.onScaleEnd()
        }

        override fun onScale(scale: Float) {
            isChanged = true
            callback.onScale(scale)
        }
    })

    private val rotateDetector = RotateGestureDetector(object : RotateGestureDetector.ActionCallback {
        override fun onStart() {
            callback.onRotateStart()
        }

        override fun onEnd() {
            callback.onRotateEnd()
        }

        override fun onRotate(delta: Float) {
            isChanged = true
            callback.onRotate(delta)
        }
    })

    private val moveDetector = MoveGestureDetector(object : MoveGestureDetector.ActionCallback {
        override fun onMove(moveX: Float, moveY: Float, fingerX: Float, fingerY: Float) {
            isChanged = true
            callback.onMove(moveX, moveY, fingerX, fingerY)
        }
    })

    private val clickDetector = ClickGestureDetector(object : ClickGestureDetector.ActionCallback {
        override fun onClick() {
            callback.onClick()
        }
    })

    /**
     * Detectors see each event in the order rotate, scale, click, move, and the start check runs
     * after them, so the first onMove of a session arrives before onStart. Returns true for every
     * event.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (config.rotationEnabled) {
            rotateDetector.onTouchEvent(event)
        }
        if (config.scaleEnabled) {
            scaleDetector.onTouchEvent(event)
        }
        if (config.clickEnabled) {
            clickDetector.onTouchEvent(event)
        }
        if (config.moveEnabled) {
            moveDetector.onTouchEvent(event)
        }
        when {
            // Example: a drag passes the threshold and onMove sets isChanged, so onStart fires. On
            // ACTION_UP the move detector resets and, with none in progress, onEnd fires.
            rotateDetector.isInProgress || scaleDetector.isInProgress || clickDetector.isInProgress || moveDetector.isInProgress -> {
                if (isAnyGestureInProgress.not() && isChanged) {
                    isAnyGestureInProgress = true
                    callback.onStart()
                }
            }
            isAnyGestureInProgress -> {
                isChanged = false
                isAnyGestureInProgress = false
                callback.onEnd()
            }
        }

        return true
    }
}
