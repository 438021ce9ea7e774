package ly.img.android.pesdk.utils

import android.view.MotionEvent

/** A touch on the editor's stage, with its points mapped into image coordinates. */
class TransformedMotionEvent(val event: MotionEvent, private val imagePoints: FloatArray) {
    val pointerCount: Int
        get() = event.pointerCount

    fun getX(index: Int): Float = imagePoints[index * 2]
    fun getY(index: Int): Float = imagePoints[index * 2 + 1]
}
