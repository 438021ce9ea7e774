package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.video_trim.R

/**
 * The trim bar of a video: shows the kept part of the clip (from [startTimeInNanoseconds] to [endTimeInNanoseconds]
 * of the visible time range) and the play time. Dragging a thumb moves the start, the end or the play time through
 * the time model (the get/set functions, which a subclass can point at other settings); the drag ends with
 * [onSeekDone].
 */
open class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    enum class DraggedThump { START, END, CURRENT }

    protected val stateHandler: StateHandler by lazy { StateHandler.findInViewContext(context) }
    private val trimSettings by lazy { stateHandler[TrimSettings::class] }
    private val videoState by lazy { stateHandler[VideoState::class] }

    /** The slider's theme attributes (`TrimSlider` styleable); a default set here stands for an attribute the theme leaves out. */
    val themeReader = ThemeReader(context.obtainStyledAttributes(attrs, R.styleable.TrimSlider, defStyleAttr, 0))

    /** Whether a moved start or end is kept within the trim settings' limits. */
    var checkLimits = true

    /** The thumbs take touches only while this is true (the video is stopped). */
    var controlsEnabled = true
        set(value) {
            field = value
            invalidate()
        }

    var minVisibleTimeInNano = 0L
    var maxVisibleTimeInNano = -1L

    var getStartTimeInNanoseconds: () -> Long = { trimSettings.startTimeInNanoseconds }
    var setStartTimeInNanoseconds: (Long) -> Unit = { trimSettings.startTimeInNanoseconds = it }
    var getEndTimeInNanoseconds: () -> Long = { trimSettings.endTimeInNanoseconds }
    var setEndTimeInNanoseconds: (Long) -> Unit = { trimSettings.endTimeInNanoseconds = it }
    var getCurrentTimeInNanoseconds: () -> Long = { videoState.previewPlayTimeInNano }
    var setCurrentTimeInNanoseconds: (Long) -> Unit = { videoState.seekTimeInNano = it }
    /** Moves the kept part as a whole, keeping its duration. */
    var setStartAndDuration: (Long, Long) -> Unit = { start, duration ->
        setStartTimeInNanoseconds(start)
        setEndTimeInNanoseconds(start + duration)
    }
    var onSeekDone: (DraggedThump) -> Unit = {}

    val startTimeInNanoseconds: Long
        get() = getStartTimeInNanoseconds()
    val endTimeInNanoseconds: Long
        get() = getEndTimeInNanoseconds()

    /** The time one frame of the video shows. */
    val singleFrameDuration: Long
        get() = (TimeUnit.SECONDS.toNanos(1) / (stateHandler[LoadState::class].videoSource?.fetchFormatInfo()?.frameRate
            ?.takeIf { it > 0 } ?: DEFAULT_FRAME_RATE)).toLong()

    /** The part of the video composition being edited, if one is selected. */
    val selectedVideo: CompositionPart?
        get() = videoState.selectedPart

    private var dragged: DraggedThump? = null
    private val paint = Paint()

    /** Redraws the time view after the source, the trim range or the play time changed. */
    fun resetTimeView() {
        invalidate()
    }

    /** A time as minutes and seconds ("1:05"). */
    open fun convertTimeToText(timeInNanoseconds: Long): String {
        val seconds = TimeUnit.NANOSECONDS.toSeconds(timeInNanoseconds)
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }

    private val visibleEnd: Long
        get() = maxVisibleTimeInNano.takeIf { it > minVisibleTimeInNano } ?: videoState.durationInNano.coerceAtLeast(minVisibleTimeInNano + 1)

    private fun xOf(time: Long) = (time - minVisibleTimeInNano).toFloat() / (visibleEnd - minVisibleTimeInNano) * width

    private fun timeOf(x: Float) = minVisibleTimeInNano + ((x / width.coerceAtLeast(1)) * (visibleEnd - minVisibleTimeInNano)).toLong()

    override fun onDraw(canvas: Canvas) {
        val start = xOf(startTimeInNanoseconds)
        val end = xOf(endTimeInNanoseconds)
        paint.color = SELECTED_AREA_COLOR
        if (themeReader.getBoolean(R.styleable.TrimSlider_drawInsideSelectedArea)) canvas.drawRect(start, 0f, end, height.toFloat(), paint)
        paint.color = OUTSIDE_AREA_COLOR
        if (themeReader.getBoolean(R.styleable.TrimSlider_drawOutsideSelectedArea)) {
            canvas.drawRect(0f, 0f, start, height.toFloat(), paint)
            canvas.drawRect(end, 0f, width.toFloat(), height.toFloat(), paint)
        }
        paint.color = Color.WHITE
        val current = xOf(getCurrentTimeInNanoseconds())
        canvas.drawRect(current - 1, 0f, current + 1, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!controlsEnabled) return false
        val time = timeOf(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val slop = THUMB_SLOP * resources.displayMetrics.density
                dragged = when {
                    abs(event.x - xOf(startTimeInNanoseconds)) < slop -> DraggedThump.START
                    abs(event.x - xOf(endTimeInNanoseconds)) < slop -> DraggedThump.END
                    else -> DraggedThump.CURRENT
                }
                videoState.startSeek(themeReader.getBoolean(R.styleable.TrimSlider_pauseWhenSeeking), dragged != DraggedThump.CURRENT)
            }
            MotionEvent.ACTION_MOVE -> when (dragged) {
                DraggedThump.START -> setStartTimeInNanoseconds(if (checkLimits) time.coerceIn(0, endTimeInNanoseconds) else time)
                DraggedThump.END -> setEndTimeInNanoseconds(if (checkLimits) time.coerceAtLeast(startTimeInNanoseconds) else time)
                DraggedThump.CURRENT -> setCurrentTimeInNanoseconds(time)
                null -> {}
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged?.let {
                dragged = null
                videoState.stopSeek()
                onSeekDone(it)
            }
        }
        invalidate()
        return true
    }

    /** The attributes of a theme, each with a default that stands when the theme does not set it. */
    class ThemeReader(private val attributes: TypedArray) {
        private val defaults = HashMap<Int, Any>()

        fun setDefaultValue(index: Int, value: Any) {
            defaults[index] = value
        }

        fun setDefaultValue(vararg values: Pair<Int, Any>) {
            values.forEach { (index, value) -> defaults[index] = value }
        }

        fun getBoolean(index: Int): Boolean = attributes.getBoolean(index, defaults[index] as? Boolean ?: false)
    }

    companion object {
        private const val DEFAULT_FRAME_RATE = 30.0
        private const val THUMB_SLOP = 24f
        private const val SELECTED_AREA_COLOR = 0x66FFFFFF
        private const val OUTSIDE_AREA_COLOR = 0x99000000.toInt()
    }
}
