/*
 * Combines a seek bar, a thumbnail strip and an effects overlay into one timeline control.
 * Positions move in milliseconds: the host pushes them in through setProgressPosition and receives
 * user drags through ActionCallback.onProgressChanged. widthToProgressRatio, set by setDuration
 * once the view is measured, converts between milliseconds and seek bar progress, whose max is the
 * measured width in pixels. Colored effect ranges are kept by TimelineEffectsViewHelper:
 * startEffect, updateEffect and stopEffect pass the current list to its onTouchDown, onTouchMove
 * and onTouchUp, and the returned list is written back into the effects view. Thumbnail requests
 * from the strip are forwarded to the host, which answers through setThumbs or setThumbsMeta.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.fenriro.android.sdk.ve.timeline.music.widget.DimenAttributeReader
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TimeLineEntryPosition
import com.fenriro.sdk.veui.domain.TimelineEffectsViewHelper
import com.fenriro.sdk.veui.ext.deepCopy
import java.util.Stack

/**
 * Children are looked up by id through the file-private View extension getters at the bottom, so
 * the inflated layout must contain all three ids.
 */
class TimeLineEditorView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {

    /**
     * Implemented by the host; if none is set, requests are dropped and the thumbnail strip falls
     * back to an aspect of 1.25.
     */
    interface ActionCallback {
        /**
         * Called when the user changes progress on the seekbar
         */
        fun onProgressChanged(progress: Int)

        /**
         * Called when [TimeLineEditorView] needs valid [Bitmap]'s to be passed
         * via [TimeLineEditorView.setThumbs] or [TimeLineEditorView.setThumbsMeta] method
         */
        fun onLoadThumbs(params: ThumbnailsView.ThumbParams)

        /**
         * Called when user starts to drag seekbar
         */
        fun onUserStartTrackingTimeline()

        /**
         * Called when user finished to drag seekbar
         */
        fun onUserStopTrackingTimeline()

        /**
         * Return the thumb aspect(w/h) for its height fixed
         */
        fun getThumbAspect(): Float
    }

    /**
     * Callback for [TimeLineEditorView] interactions
     */
    var actionCallback: ActionCallback? = null

    /**
     * Owns the effects history stack that removeLastOverlay, setEffectsHistory and
     * getEffectsHistory read and replace.
     */
    private var timeEffectViewHelper = TimelineEffectsViewHelper()

    /**
     * Video length in ms, stored only when setDuration runs with a measured width; startEffect and
     * updateEffect divide by it to get a fraction of the timeline.
     */
    private var duration = 0

    /**
     * Last known playback position in ms, written by setProgressPosition and by user drags;
     * startEffect reads it as the start of a new range.
     */
    private var position: Int = 0

    /**
     * Used for [TimeLineEditorView.setProgressPosition] to convert passed video position in ms
     * to proper seekbar position according to the seekbar width and video duration
     */
    private var widthToProgressRatio = 0.0

    /**
     * Converts user drags back to milliseconds, e.g. width 1000 and duration 20000 give a ratio of
     * 0.05, so progress 250 becomes position 5000.
     */
    private val progressChangeCallback = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // setProgressPosition also moves the seek bar and triggers this with fromUser false;
            // returning here keeps the host's own position from being echoed back to it.
            if (!fromUser) return

            // use progress directly when widthToProgressRatio is 0
            position =
                if (widthToProgressRatio == 0.toDouble()) progress else (progress / widthToProgressRatio).toInt()
            // A hidden timeline still updates position but does not notify the host.
            if (isShown) {
                actionCallback?.onProgressChanged(position)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            if (isShown) {
                actionCallback?.onUserStartTrackingTimeline()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (isShown) {
                actionCallback?.onUserStopTrackingTimeline()
            }
        }
    }

    /**
     * Inflation must come first because every later step reaches the children through
     * findViewById.
     */
    init {
        context.layoutInflater.inflate(R.layout.view_timeline_editor, this)
        clipChildren = false
        val ta = context.obtainStyledAttributes(attr, R.styleable.TimeLineEditorView)
        val seekThumbRes = ta.getResourceId(
            R.styleable.TimeLineEditorView_timeline_editor_seekbar_thumb,
            R.drawable.ic_editor_thumb
        )
        val seekThumbColorRes = ta.getResourceId(
            R.styleable.TimeLineEditorView_timeline_editor_seekbar_thumb_color,
            android.R.color.white
        )
        val timelineThumbnailsViewHeight = DimenAttributeReader.readDimension(
            context,
            R.dimen.timeline_overlay_height,
            ta,
            R.styleable.TimeLineEditorView_timelineThumbnailsViewHeight
        )
        // Both strips take their height from the attribute, falling back to the
        // timeline_overlay_height dimension.
        timelineThumbNailsView.updateLayoutParams { this.height = timelineThumbnailsViewHeight }

        // Defaults to fully opaque when the attribute is absent.
        timelineEffectsView.alpha = ta.getFloat(R.styleable.TimeLineEditorView_timelineEffectsViewAlpha, 1f)

        val timelineEffectsViewHeight = DimenAttributeReader.readDimension(
            context,
            R.dimen.timeline_overlay_height,
            ta,
            R.styleable.TimeLineEditorView_timelineEffectsViewHeight
        )
        timelineEffectsView.updateLayoutParams { this.height = timelineEffectsViewHeight }

        // One radius is shared so the thumbnails and the overlay clip to the same rounded outline.
        val timelineCornerRadius = ta.getDimension(R.styleable.TimeLineEditorView_timelineCornerRadius, 0f)
        timelineThumbNailsView.setCornerRadius(timelineCornerRadius)
        timelineEffectsView.cornerRadius = timelineCornerRadius

        val thumbWidth = DimenAttributeReader.readDimension(
            context,
            R.dimen.timeline_editor_thumb_width,
            ta,
            R.styleable.TimeLineEditorView_timelineThumbWidth
        )
        val thumbHeight = DimenAttributeReader.readDimension(
            context,
            R.dimen.timeline_editor_thumb_height,
            ta,
            R.styleable.TimeLineEditorView_timelineThumbHeight
        )

        // setup seekbar thumb
        setupSeekbar(seekThumbRes, thumbWidth, thumbHeight, seekThumbColorRes)

        // Recycled only after every attribute has been read; reading ta after this point is not
        // allowed.
        ta.recycle()

        timelineThumbNailsView.actionCallback = object : ThumbnailsView.ActionCallback {
            override fun onLoadThumbs(params: ThumbnailsView.ThumbParams) {
                actionCallback?.onLoadThumbs(params)
            }

            // Without a host callback, thumbnails are sized with a width-to-height aspect of 1.25.
            override fun getThumbAspect() = actionCallback?.getThumbAspect() ?: 1.25F
        }
    }

    /**
     * The thumb drawable must be a GradientDrawable; a missing or other drawable makes the cast
     * throw. mutate() gives this view its own drawable state, so setSize and color do not alter
     * other users of the same resource.
     */
    private fun setupSeekbar(thumbDrawable: Int, thumbWidth: Int, thumbHeight: Int, thumbColor: Int) {

        timelineSeekBar.setThumb(
            (ContextCompat.getDrawable(
                context,
                thumbDrawable
            )?.mutate() as GradientDrawable).apply {
                setSize(thumbWidth, thumbHeight)

                color = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        thumbColor
                    )
                )
            }
        )

        timelineSeekBar.setOnSeekBarChangeListener(progressChangeCallback)
        // pads the content by half the thumb width so the thumb does not overlap the start X coordinate
        updateInternalPaddings(thumbWidth / 2)

    }

    /**
     * Equal horizontal padding on all three children keeps the thumbnails, the overlay and the
     * seek bar track aligned.
     */
    private fun updateInternalPaddings(newPadding: Int) {
        listOf(timelineSeekBar, timelineThumbNailsView, timelineEffectsView).forEach {
            it.updatePadding(left = newPadding, right = newPadding)
        }
    }

    /**
     * Assigning a new empty list, not clearing the old one, goes through the effects view setter,
     * which redraws.
     */
    fun removeAllOverlays() {
        timeEffectViewHelper.effectsHistoryStack.clear()
        timelineEffectsView.effectsList = arrayListOf()
    }

    /**
     * The helper derives the previous state from its history stack.
     */
    fun removeLastOverlay() {
        timelineEffectsView.effectsList = timeEffectViewHelper.undoLastTimeEffect()
    }

    /**
     * As not always we have width of seekbar at the time we're creating it, we need to wait till
     * it's measured and only then set MAX and calculate [widthToProgressRatio]
     */
    fun setDuration(newDuration: Int) {
        // Applies now if the view is measured and no layout is pending; otherwise waits for the
        // next layout. Example: measuredWidth 1080 and duration 27000 give a ratio of 0.04, so
        // 13500 ms maps to progress 540. A duration of 0 leaves the ratio at 0.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            timelineSeekBar.setMax(measuredWidth)
            duration = newDuration
            widthToProgressRatio = if (duration == 0) 0.0 else measuredWidth.toDouble() / duration
        } else {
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
                    // Removed first so the values are applied on one layout pass only.
                    v.removeOnLayoutChangeListener(this)
                    timelineSeekBar.setMax(measuredWidth)
                    duration = newDuration
                    widthToProgressRatio = if (duration == 0) 0.0 else measuredWidth.toDouble() / duration
                }
            })
        }
    }

    /**
     * Replaces the stack with the caller's instance, then rebuilds the drawn list from it.
     */
    fun setEffectsHistory(history: Stack<ArrayList<TimeLineEntryPosition>>) {
        timeEffectViewHelper.effectsHistoryStack = history
        timelineEffectsView.effectsList = timeEffectViewHelper.restoreTimeEffects()
    }

    /**
     * Returns the live stack, not a copy, so the caller's changes affect later undo.
     */
    fun getEffectsHistory(): Stack<ArrayList<TimeLineEntryPosition>> {
        return timeEffectViewHelper.effectsHistoryStack
    }

    /**
     * Before setDuration the ratio is 0, so every position maps to progress 0.
     */
    fun setProgressPosition(newPosition: Int) {
        position = newPosition
        val progress = (newPosition * widthToProgressRatio).toInt()
        timelineSeekBar.progress = progress
    }

    fun setThumbs(thumbs: List<Bitmap>) {
        timelineThumbNailsView.setThumbs(thumbs)
    }

    fun setThumbsMeta(meta: ThumbCollectorThread.ResultVideoThumbsMeta) {
        timelineThumbNailsView.setThumbsMeta(meta)
    }

    /**
     * Disabling the seek bar blocks drags; setProgressPosition still moves it.
     */
    fun setTimelineClickable(isClickable: Boolean) {
        timelineSeekBar.isEnabled = isClickable
    }

    /**
     * Adds new overlay according to the current position
     */
    fun startEffect(colorInt: Int) {
        // E.g. position 5000 with duration 20000 gives 0.25. The helper receives a deep copy
        // instead of the list the view is drawing.
        val percentagePosition = position.toFloat() / duration

        timelineEffectsView.effectsList = timeEffectViewHelper.onTouchDown(
            percentagePosition,
            colorInt,
            timelineEffectsView.effectsList.deepCopy()
        )
    }

    /**
     * Finishes the current effect area
     */
    fun stopEffect() {
        // effectsList is not reassigned here, so this call does not trigger a redraw.
        timeEffectViewHelper.onTouchUp(timelineEffectsView.effectsList)
    }

    /**
     * Updates the current overlay area to the given position
     */
    fun updateEffect(newPosition: Int) {
        // converts the position in ms to a fraction of the duration
        val percentagePosition = newPosition.toFloat() / duration

        // Assigning the returned list invalidates the effects view.
        timelineEffectsView.effectsList =
            timeEffectViewHelper.onTouchMove(percentagePosition, timelineEffectsView.effectsList)

    }
}

/**
 * Each access runs a fresh findViewById on the receiver.
 */
private val View.timelineEffectsView: TimelineEffectsView
    get() = findViewById(R.id.timelineEffectsView)

private val View.timelineSeekBar: SeekBar
    get() = findViewById(R.id.timelineSeekBar)

private val View.timelineThumbNailsView: ThumbnailsView
    get() = findViewById(R.id.timelineThumbNailsView)
