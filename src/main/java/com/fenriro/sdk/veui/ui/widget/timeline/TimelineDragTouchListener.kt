/*
 * Follows a drag on the one view handed to startDrag and reports it through ActionCallback.
 * Touches on any other view are refused, and each accepted event is copied into previousEvent.
 * While that copy is a move, a self-reposting runnable reports its location about every 30 ms,
 * even if the finger holds still. An up or cancel reports the end and clears the dragged view,
 * which also stops the repeating updates.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.os.Handler
import android.view.MotionEvent
import android.view.View

internal class TimelineDragTouchListener(
    private val actionCallback: ActionCallback
) : View.OnTouchListener {

    var currentViewInDrag: View? = null
        private set
    /**
     * Private copy of the last accepted event; the earlier copy is recycled before each
     * replacement.
     */
    private var previousEvent: MotionEvent? = null
    private val handler = Handler()

    companion object {
        private const val LOCATION_UPDATE_DELAY_MS = 30L // ms
    }

    inner class RepetitiveLocationUpdate : Runnable {
        override fun run() {
            // The chain stops once the drag is cleared or the last event is no longer a move.
            val event = previousEvent ?: return
            val dragView = currentViewInDrag ?: return
            if (event.actionMasked != MotionEvent.ACTION_MOVE) {
                return
            }

            actionCallback.onLocation(dragView, event.x, event.y, event.rawX, event.rawY)

            // Drops any other pending run so only one update chain stays scheduled.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(RepetitiveLocationUpdate(), LOCATION_UPDATE_DELAY_MS)
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning false before startDrag lets every touch reach other handlers.
        if (view != currentViewInDrag) {
            return false
        }
        previousEvent?.recycle()
        previousEvent = MotionEvent.obtain(event)

        return when (event.actionMasked) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (isDragInProgress) {
                    actionCallback.onEnd(view, event.rawY)
                }
                // Clearing the view makes the next scheduled run return without posting again.
                currentViewInDrag = null
                true
            }
            MotionEvent.ACTION_MOVE -> {
                handler.removeCallbacksAndMessages(null) // pending updates needs to be removed to obey delays between them
                handler.post(RepetitiveLocationUpdate())
                true
            }
            else -> isDragInProgress
        }
    }

    val isDragInProgress: Boolean
        get() = currentViewInDrag != null

    /**
     * Must be called before onTouch will accept events for this view.
     */
    fun startDrag(view: View) {
        currentViewInDrag = view
        actionCallback.onStart(view)
    }

    interface ActionCallback {
        fun onStart(view: View)

        fun onEnd(view: View, fingerY: Float)

        fun onLocation(view: View, x: Float, y: Float, fingerX: Float, fingerY: Float)
    }
}
