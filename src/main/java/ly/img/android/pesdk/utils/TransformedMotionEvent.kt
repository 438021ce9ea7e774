package ly.img.android.pesdk.utils

import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.atan2
import kotlin.math.hypot
import ly.img.android.pesdk.backend.model.chunk.Transformation

/**
 * A touch on the editor's stage, with its points mapped into image coordinates. A gesture's checkpoint is
 * where a pointer went down or up; the differences ([obtainTransformDifference]) are taken from there.
 */
class TransformedMotionEvent private constructor(
    val event: MotionEvent,
    private val transformation: Transformation?
) {
    private val imagePoints = FloatArray(event.pointerCount * 2).also {
        for (i in 0 until event.pointerCount) {
            it[i * 2] = event.getX(i)
            it[i * 2 + 1] = event.getY(i)
        }
        transformation?.mapPoints(it)
    }

    val pointerCount: Int
        get() = event.pointerCount

    fun getX(index: Int): Float = imagePoints[index * 2]
    fun getY(index: Int): Float = imagePoints[index * 2 + 1]

    /** The same touch in screen coordinates. */
    val screenEvent: TransformedMotionEvent by lazy { TransformedMotionEvent(event, null) }

    /** The last pointer went up (or the gesture was cancelled). */
    val isRelease: Boolean
        get() = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL

    /** A pointer went down or up: the gesture starts again from here. */
    val isCheckpoint: Boolean
        get() = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> true
            else -> false
        }

    private var clicked = false
    private var doubleTapped = false

    init {
        if (transformation != null) record()
    }

    private fun record() {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = event.eventTime
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val clicked = event.eventTime - downTime < ViewConfiguration.getTapTimeout() * 2 &&
                        hypot(event.x - downX, event.y - downY) < CLICK_SLOP
                doubleTapped = clicked && event.eventTime - lastClickTime < ViewConfiguration.getDoubleTapTimeout()
                lastClickTime = if (clicked && !doubleTapped) event.eventTime else 0L
                this.clicked = clicked
            }
        }
        // The pointers that stay down after this event are the checkpoint of what follows.
        if (isCheckpoint) {
            val up = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
            checkpoint = (0 until event.pointerCount).filter { it != up }
                .flatMap { listOf(event.getX(it), event.getY(it)) }.toFloatArray()
        }
    }

    /** The touch was a short tap in one place. */
    fun hasClicked(): Boolean = clicked

    /** The touch was the second of two taps in short order. */
    fun hasDoubleTapped(): Boolean = doubleTapped

    /** How the pointers moved since the checkpoint: the centre's move, the spread's scale and turn. */
    fun obtainTransformDifference(): TransformDiff {
        val start = checkpoint.copyOf()
        transformation?.mapPoints(start)
        val count = minOf(start.size / 2, pointerCount)
        val diff = TransformDiff()
        if (count == 0) return diff
        var sx = 0f; var sy = 0f; var x = 0f; var y = 0f
        for (i in 0 until count) {
            sx += start[i * 2]; sy += start[i * 2 + 1]; x += getX(i); y += getY(i)
        }
        diff.xDiff = (x - sx) / count
        diff.yDiff = (y - sy) / count
        if (count > 1) {
            val startDistance = hypot(start[2] - start[0], start[3] - start[1])
            val distance = hypot(getX(1) - getX(0), getY(1) - getY(0))
            if (startDistance > 0f) diff.scale = distance / startDistance
            diff.angleDiff = Math.toDegrees(
                (atan2(getY(1) - getY(0), getX(1) - getX(0)) - atan2(start[3] - start[1], start[2] - start[0])).toDouble()
            ).toFloat()
        }
        return diff
    }

    fun recycle() {}

    class TransformDiff {
        var xDiff = 0f
        var yDiff = 0f
        var scale = 1f
        var angleDiff = 0f

        fun recycle() {}
    }

    companion object {
        private const val CLICK_SLOP = 20f

        // The running gesture, shared by the events it is made of.
        private var checkpoint = FloatArray(0)
        private var downTime = 0L
        private var downX = 0f
        private var downY = 0f
        private var lastClickTime = 0L

        @JvmStatic
        fun obtain(event: MotionEvent, transformation: Transformation): TransformedMotionEvent =
            TransformedMotionEvent(event, transformation)
    }
}
