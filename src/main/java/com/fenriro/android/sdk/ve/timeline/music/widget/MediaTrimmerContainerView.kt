/*
 * Wraps a MediaTrimmerView and a SoundWaveView, both inflated from one layout, and adds a position
 * label that follows the dragged trim pointer. An internal listener installed on the trimmer at
 * construction moves the label on each range change and hides it when either pointer stops
 * tracking, then forwards every event to the listener given through setOnTrimmerChangeListener.
 * init applies the minimum range and trim positions once the view has been laid out, and only then
 * sets isInitialized. The remaining methods pass data and settings through to the child views.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.ui.ext.layoutInflater

internal class MediaTrimmerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Turns true only inside init, either at once or after the next layout; nothing here resets
     * it.
     */
    var isInitialized: Boolean = false
        private set

    /**
     * Label handling runs before forwarding, so the outer listener sees the label already moved or
     * hidden.
     */
    private val onTrimmerChangeListenerInternal = object :
        MediaTrimmerView.OnTrimmerChangeListener {
        override fun onRangeChanged(contentRange: Range<Float>, fromUser: Boolean) {
            changeTrimmerPositionTextCoordinates(contentRange)
            onTrimmerChangeListener?.onRangeChanged(contentRange, fromUser)
        }

        override fun onStartTrackingLeftPointer() {
            onTrimmerChangeListener?.onStartTrackingLeftPointer()
        }

        override fun onStartTrackingRightPointer() {
            onTrimmerChangeListener?.onStartTrackingRightPointer()
        }

        override fun onStopTrackingLeftPointer() {
            // Dragging ended, so the label is hidden; setTrimmerPositionText can show it again.
            findViewById<TextView>(R.id.audioTrimmerPositionTextView).isVisible = false
            onTrimmerChangeListener?.onStopTrackingLeftPointer()
        }

        override fun onStopTrackingRightPointer() {
            findViewById<TextView>(R.id.audioTrimmerPositionTextView).isVisible = false
            onTrimmerChangeListener?.onStopTrackingRightPointer()
        }
    }

    /**
     * Stays null until setOnTrimmerChangeListener is called; earlier events still move the label
     * but go nowhere else.
     */
    private var onTrimmerChangeListener: MediaTrimmerView.OnTrimmerChangeListener? = null

    init {
        context.layoutInflater.inflate(R.layout.view_media_trimmer_container, this)
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).onTrimmerChangeListener =
            onTrimmerChangeListenerInternal
    }

    /**
     * Treats the chosen range end as a percent and centres the label at contentAreaWidth * percent
     * / 100 plus the trimmer's start margin plus contentAreaStart. Example: width 400, lower 25,
     * margin 16, contentAreaStart 8 give 124, so a label 40 wide gets x 104; the half width uses
     * integer division. Any other mode leaves the label where it is.
     */
    private fun changeTrimmerPositionTextCoordinates(contentRange: Range<Float>) {
        // Mode 1 tracks the left pointer, mode 2 the right one
        when (findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).mode) {
            1 -> contentRange.lower
            2 -> contentRange.upper
            else -> null
        }?.let { currentProgress ->
            val position =
                findViewById<MediaTrimmerView>(
                    R.id.mediaTrimmerView
                ).contentAreaWidth * (currentProgress / 100) +
                        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).let {
                            // Only margin-capable layout params contribute a start margin;
                            // otherwise the offset is 0.
                            if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                                (it.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                            } else {
                                0
                            }
                        } + findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).contentAreaStart
            findViewById<TextView>(R.id.audioTrimmerPositionTextView).x =
                position - findViewById<TextView>(R.id.audioTrimmerPositionTextView).width / 2
        }
    }

    /**
     * When the view is laid out with no layout pending, the ratios go to the trimmer at once;
     * otherwise doOnLayout applies them once after the next layout, and isInitialized stays false
     * until then. In both paths the minimum ratio is set before the trim positions.
     */
    fun init(minRangeRatio: Float, progressRange: Range<Float>) {
        if (isLaidOut && !isLayoutRequested) {
            findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).apply {
                setMinRangeRatio(minRangeRatio)
                setTrimPositionsRatio(progressRange)
            }
            isInitialized = true
        } else {
            doOnLayout {
                findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).apply {
                    setMinRangeRatio(minRangeRatio)
                    setTrimPositionsRatio(progressRange)
                }
                isInitialized = true
            }
        }
    }

    fun setPlayerPositionRatio(positionRatio: Float) {
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView)?.setPlayerPosition(positionRatio)
    }

    /**
     * Visible and full durations are both totalDurationMs with zero offset, so the waveform shows
     * the whole sound at once.
     */
    fun setContentData(data: SoundRawData, totalDurationMs: Long) {
        findViewById<SoundWaveView>(R.id.audioSoundWaveView).setSoundData(
            soundRawData = data,
            visibleDurationMs = totalDurationMs,
            fullDurationMs = totalDurationMs,
            visibleOffsetMs = 0L,
        )
    }

    fun setOnTrimmerChangeListener(listener: MediaTrimmerView.OnTrimmerChangeListener) {
        onTrimmerChangeListener = listener
    }

    /**
     * Goes straight to the trimmer, so cursor events bypass the label handling done for range
     * events.
     */
    fun setOnTrimmerCursorChangeListener(listener: MediaTrimmerView.OnTrimmerCursorChangeListener) {
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).onTrimmerCursorChangeListener =
            listener
    }

    fun setTrimPointersVisible(visible: Boolean) {
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).trimPointersVisible = visible
    }

    /**
     * Null text hides the label and any other text shows it; its x is still set by range changes.
     */
    fun setTrimmerPositionText(text: String?) {
        findViewById<TextView>(R.id.audioTrimmerPositionTextView).apply {
            this.text = text
            isVisible = text != null
        }
    }

    /**
     * Sets only the label's y; x is recomputed on each range change.
     */
    fun setTrimmerPositionCoordinates(y: Float) {
        findViewById<TextView>(R.id.audioTrimmerPositionTextView).apply {
            this.y = y
        }
    }

    fun getPlayerPositionProgress(): Float =
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).playerPositionProgress

    fun getRangePositionsProgress(): Range<Float> =
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView).rangePositionsProgress

    /**
     * Mode 1 makes the label follow the left pointer and mode 2 the right; the elvis fallback
     * yields 0.
     */
    fun getMode(): Int =
        findViewById<MediaTrimmerView>(R.id.mediaTrimmerView)?.mode ?: 0
}
