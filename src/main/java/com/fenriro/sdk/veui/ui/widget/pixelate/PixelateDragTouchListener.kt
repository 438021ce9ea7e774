/*
 * Reports a drag as onStart, repeated onLocation calls, then onEnd. Every touch event is copied
 * into previousEvent. A move clears pending handler work and posts a RepetitiveLocationUpdate,
 * which reports the latest move position and re-posts itself every LOCATION_UPDATE_DELAY_MS.
 * Positions therefore keep arriving while the finger rests, until the drag ends or a non-move
 * event replaces the copy.
 */
package com.fenriro.sdk.veui.ui.widget.pixelate

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import android.view.View

internal class PixelateDragTouchListener(
    private val actionCallback: ActionCallback
) : View.OnTouchListener {
    private var previousEvent: MotionEvent? = null

    var isInProgress: Boolean = false
        private set

    /**
     * Handler() binds to the looper of the thread that creates the listener, so updates run on
     * that thread.
     */
    private val handler: Handler = Handler()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        previousEvent?.recycle()
        previousEvent = MotionEvent.obtain(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isInProgress = true
                actionCallback.onStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // Clears every pending update before posting, so only one update chain runs at a
                // time.
                handler.removeCallbacksAndMessages(null)
                handler.post(RepetitiveLocationUpdate())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isInProgress = false
                actionCallback.onEnd()
            }
        }
        // Consumes every event so the view keeps receiving the rest of the touch sequence.
        return true
    }

    // Reports the last move location and reschedules itself while the drag is in progress
    inner class RepetitiveLocationUpdate : Runnable {
        override fun run() {
            val event = previousEvent ?: return
            if (!isInProgress) {
                return
            }
            // After ACTION_UP, the stored copy is no longer a move, so the chain stops even if a
            // run was already queued.
            if (event.actionMasked != MotionEvent.ACTION_MOVE) {
                return
            }
            actionCallback.onLocation(event.x, event.y, event.rawX, event.rawY)
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(RepetitiveLocationUpdate(), LOCATION_UPDATE_DELAY_MS)
        }
    }

    interface ActionCallback {
        fun onStart()
        fun onEnd()
        fun onLocation(x: Float, y: Float, fingerX: Float, fingerY: Float)
    }

    companion object {
        private const val LOCATION_UPDATE_DELAY_MS = 30L
    }
}
