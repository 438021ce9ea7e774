/*
 * Turns raw touches on a view into camera gestures: a pinch changes zoom, a double tap switches
 * facing, and a confirmed single tap reports where it landed. Each event goes first to the
 * one-finger detector, but only while exposure gestures are enabled, and then to the pinch
 * detector. Both detectors report through lambdas that forward to the optional
 * cameraGestureCallback. With no callback set, gestures are still consumed but go nowhere.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import com.fenriro.sdk.cameraui.data.CameraZoomHandler

class CameraGesturesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val scaleGesture = PinchScaleGestureDetector(context).apply {
        onZoomChangedCallback = { zoom ->
            cameraGestureCallback?.onZoomChangedCallback(zoom)
        }
    }

    private val commonGesture = CommonGestureDetector(context).apply {
        onSingleTapConfirmed = { event, xPosition, yPosition ->
            cameraGestureCallback?.onSingleTapConfirmed(event, xPosition, yPosition)
        }
        onSwitchFacing = {
            cameraGestureCallback?.onSwitchFacing()
        }
    }

    var cameraGestureCallback: CameraGestureCallback? = null

    var isExposureGestureEnabled = true

    /**
     * Returning true for every non-null event, including ACTION_DOWN, keeps the rest of the
     * gesture coming to this view. Without it, the detectors would never see the later moves, ups
     * or second taps.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event != null) {
            // This flag also turns off the double-tap facing switch, because both come from the
            // same detector; pinch zoom stays active either way.
            if (isExposureGestureEnabled) {
                commonGesture.onTouchEvent(event)
            }
            scaleGesture.onTouchEvent(event)

            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Class handles Pinch effect events
     */
    class PinchScaleGestureDetector(context: Context) {
        var onZoomChangedCallback: (zoom: Int) -> Unit = {}

        private val scaleDetector =
            ScaleGestureDetector(
                context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        // The change in finger span since the last scale event, in pixels. It is
                        // positive when the fingers spread and negative when they pinch, e.g. 320
                        // - 300 = 20.
                        val delta = detector.currentSpan - detector.previousSpan
                        CameraZoomHandler.calculateZoom(delta) { zoom ->
                            onZoomChangedCallback(zoom)
                        }

                        // Returning true makes ScaleGestureDetector reset previousSpan to the
                        // current span. Each delta is then the step since the last event, not the
                        // total since the pinch began.
                        return true
                    }
                })

        fun onTouchEvent(motionEvent: MotionEvent) {
            scaleDetector.onTouchEvent(motionEvent)
        }
    }

    /**
     * Class handles common one finger effects
     */
    class CommonGestureDetector(context: Context) {
        var onSingleTapConfirmed: (event: MotionEvent, xPosition: Float, yPosition: Float) -> Unit =
            { _, _, _ -> }
        var onSwitchFacing: () -> Unit = {}

        private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            // GestureDetector does not follow a double tap with onSingleTapConfirmed, so one
            // double tap gives only a facing switch.
            override fun onDoubleTap(event: MotionEvent): Boolean {
                onSwitchFacing()
                return true
            }

            // This fires only after the double-tap timeout passes with no second tap, so single
            // taps arrive with a short delay.
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                onSingleTapConfirmed(event, event.x, event.y)
                return true
            }
        })

        fun onTouchEvent(motionEvent: MotionEvent) {
            gestureDetector.onTouchEvent(motionEvent)
        }
    }

    /**
     * Callback for camera gestures: tap, facing switch and zoom
     */
    interface CameraGestureCallback {
        fun onZoomChangedCallback(zoom: Int)
        fun onSwitchFacing()
        fun onSingleTapConfirmed(event: MotionEvent, xPosition: Float, yPosition: Float)
    }
}
