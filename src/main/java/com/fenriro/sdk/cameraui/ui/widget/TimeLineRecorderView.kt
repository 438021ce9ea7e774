/*
 * Lays out a horizontal bar of TimeLineEntryView segments separated by divider views, scaled so
 * that timeLineMode.maxDurationMs fills the measured width. setTimeLineMode must run before
 * entries are added, since their widths come from getMsPerPixel. Finished clips are appended
 * through addDuration, while start, setRecordingProgress, adjustRecordedTime and stop drive a
 * growing last entry. Each divider takes its width from the entry before it and deleteLast gives
 * it back, so segment widths stay in step with durations. Colours, divider width and corner radius
 * come from styled attributes.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.ui.ext.layoutInflater

class TimeLineRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    data class TimeLineMode(
        val maxDurationMs: Long
    )

    /**
     * Read once from the TimeLineRecorderView styled attributes; the 0 defaults give transparent
     * colours and zero-width dividers, while dividerColor defaults to black.
     */
    private val dividerColor: Int
    private val deleteColor: Int
    private val normalColor: Int
    private val backgroundColor: Int
    private val dividerWidth: Int
    private val cornerRadius: Int

    /**
     * Must be set through setTimeLineMode before addDuration, start or getMsPerPixel runs; reading
     * it earlier throws.
     */
    private lateinit var timeLineMode: TimeLineMode

    private val cornersPath = Path()

    init {
        orientation = HORIZONTAL
        with(context.obtainStyledAttributes(attrs, R.styleable.TimeLineRecorderView)) {
            backgroundColor = getColor(R.styleable.TimeLineRecorderView_background_color, 0)
            dividerColor = getColor(R.styleable.TimeLineRecorderView_divider_color, Color.BLACK)
            normalColor = getColor(R.styleable.TimeLineRecorderView_normal_color, 0)
            deleteColor = getColor(R.styleable.TimeLineRecorderView_delete_color, 0)
            dividerWidth = getDimensionPixelSize(
                R.styleable.TimeLineRecorderView_divider_width,
                0
            )
            cornerRadius = getDimensionPixelSize(
                R.styleable.TimeLineRecorderView_corner_radius,
                0
            )
            recycle()
        }
        setBackgroundColor(backgroundColor)
        clipToOutline = true
    }

    private fun addSplitView() {
        // Inflated without attaching so its layout params can be replaced before addView.
        context.layoutInflater.inflate(R.layout.view_time_line_split, this, false).apply {
            layoutParams = LayoutParams(
                dividerWidth,
                LayoutParams.MATCH_PARENT
            ).apply { gravity = Gravity.CENTER }
            // Shrinks the current last entry by the divider width so entry plus divider fill the
            // space the duration alone would, e.g. a 50 px entry next to a 2 px divider becomes 48
            // px.
            updateLastEntryLayoutParams {
                it.width -= dividerWidth
            }
            setBackgroundColor(dividerColor)
            addView(this)
        }
    }

    private fun applyEntriesWidthChanges(ratio: Double) {
        children.filterIsInstance<TimeLineEntryView>().forEach {
            it.applyRation(ratio)
        }
    }

    private fun calculateAllRecordedDuration(): Long {
        return children.filterIsInstance<TimeLineEntryView>().map {
            it.durationMs
        }.sum()
    }

    /**
     * Width starts at 0 and is set later by setDuration or by the start animator.
     */
    private fun createEntryView(): TimeLineEntryView {
        return TimeLineEntryView(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
            msPerPixel = getMsPerPixel()
            setColor(normalColor)
            cornerRadius = this@TimeLineRecorderView.cornerRadius
        }
    }

    private fun getLastEntry(): TimeLineEntryView? {
        return children.lastOrNull {
            it is TimeLineEntryView
        } as? TimeLineEntryView
    }

    /**
     * Pixels per millisecond despite the name: a 600 px bar with a 60000 ms maximum gives 0.01, so
     * 5000 ms becomes 50 px. Returns 0 before measurement.
     */
    private fun getMsPerPixel(): Double {
        return measuredWidth.toDouble() / timeLineMode.maxDurationMs
    }

    private fun hasEntry() = children.any { it is TimeLineEntryView }

    // Rescales the existing entries from the current maximum duration to that of newMode
    private fun invalidateTimeLineState(newMode: TimeLineMode) {
        // For example, going from 60000 ms to 30000 ms doubles every entry's width.
        applyEntriesWidthChanges(timeLineMode.maxDurationMs.toDouble() / newMode.maxDurationMs)
    }

    private fun updateLastEntryLayoutParams(block: (LayoutParams) -> Unit) {
        getLastEntry()?.let {
            val params = (it.layoutParams as LayoutParams)
            block(params)
            it.layoutParams = params
        }
    }

    /**
     * True once laid out with no layout pending, so measuredWidth is usable for getMsPerPixel.
     */
    private val View.isMeasured
        get() = ViewCompat.isLaidOut(this) && !isLayoutRequested

    /**
     * Appends a finished clip, after a divider if entries exist. When not yet measured, the work
     * waits for the next layout change, and the listener removes itself so it runs once.
     */
    fun addDuration(durationMs: Long, minDurationMs: Long) {
        if (!isMeasured) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    // Time left under the maximum; nothing is added once the recorded total
                    // exceeds it.
                    val allowedDurationMs = timeLineMode.maxDurationMs - calculateAllRecordedDuration()
                    if (allowedDurationMs >= 0) {
                        if (hasEntry()) {
                            addSplitView()
                        }
                        val timeLineEntryView = createEntryView().also(::addView)
                        // Takes all remaining time when less than minDurationMs would be left
                        // after this clip, e.g. 60000 max, 50000 recorded, 9500 requested, minimum
                        // 1000: 500 left is too little, so the entry gets 10000.
                        val duration = if ((allowedDurationMs - durationMs) >= minDurationMs) {
                            durationMs
                        } else {
                            allowedDurationMs
                        }
                        timeLineEntryView.setDuration(duration)
                    }
                }
            })
        } else {
            val allowedDurationMs = timeLineMode.maxDurationMs - calculateAllRecordedDuration()
            if (allowedDurationMs >= 0) {
                if (hasEntry()) {
                    addSplitView()
                }
                val timeLineEntryView = createEntryView().also(::addView)
                val duration = if ((allowedDurationMs - durationMs) >= minDurationMs) {
                    durationMs
                } else {
                    allowedDurationMs
                }
                timeLineEntryView.setDuration(duration)
            }
        }

    }

    fun adjustRecordedTime(recordedDurationMs: Long) {
        getLastEntry()?.adjustRecordedTime(recordedDurationMs)
    }

    fun clear() {
        removeAllViews()
    }

    // Removes the last entry together with the divider in front of it
    fun deleteLast() {
        // Entries and dividers alternate, so the last two children are the last entry and its
        // divider; with a single child everything is removed.
        children.toList().let { children ->
            if (children.size >= 2) {
                children.takeLast(2).forEach {
                    removeView(it)
                }
            } else {
                clear()
            }
        }
        // Gives the new last entry back the width its removed divider took from it in
        // addSplitView.
        updateLastEntryLayoutParams {
            it.width += dividerWidth
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.clipPath(cornersPath)
        super.draw(canvas)
    }

    fun markDeletableEntry() {
        getLastEntry()?.setColor(deleteColor)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        cornersPath.reset()
        cornersPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    fun resetDeletableEntry() {
        getLastEntry()?.setColor(normalColor)
    }

    fun setRecordingProgress(progressMs: Long) {
        getLastEntry()?.setRecordingProgress(progressMs)
    }

    fun setTimeLineMode(newMode: TimeLineMode) {
        // Rescales only when a previous mode exists and children are present; the first call just
        // stores the mode.
        if (::timeLineMode.isInitialized && childCount > 0) {
            invalidateTimeLineState(newMode)
        }
        timeLineMode = newMode
    }

    fun start(availableDurationMs: Long) {
        // Does nothing for zero or negative durations; otherwise the new entry's width follows
        // later progress calls.
        if (availableDurationMs > 0) {
            if (hasEntry()) {
                addSplitView()
            }
            val timeLineEntryView = createEntryView().also(::addView)
            timeLineEntryView.start(availableDurationMs)
        }
    }

    /**
     * Acts only if the very last child is an entry, which holds after start since no divider
     * follows it.
     */
    fun stop(minDurationMs: Long) {
        (children.lastOrNull() as? TimeLineEntryView)?.stop(minDurationMs)
    }
}
