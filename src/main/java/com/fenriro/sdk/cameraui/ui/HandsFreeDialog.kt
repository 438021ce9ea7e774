/*
 * A bottom sheet where the user picks a countdown timer and, in video mode, a requested recording
 * length on a timeline, then starts a countdown recording. onViewCreated wires everything in
 * order: the timer picker writes to the shared CameraViewModel, the timeline takes its bounds from
 * that model, and the recorded duration decides whether recording is still allowed. Timeline drags
 * move the current-duration label and fade the min and max labels beside it. Label placement needs
 * measured widths, so it runs at once when views are laid out and otherwise waits for a one-shot
 * layout listener.
 */
package com.fenriro.sdk.cameraui.ui

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.ui.widget.ItemPickerView
import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit
import kotlin.math.max
import androidx.constraintlayout.widget.Group

class HandsFreeDialog : BottomSheetDialogFragment() {

    /**
     * Resolved from the Koin scope by qualifier on first use; the timeline formatter feeds the
     * min, max and current labels, the timer formatter feeds the picker items below.
     */
    private val timelineDurationFormatter: DurationFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(DurationFormatter::class, named("handsFreeTimelineDurationFormatter"))
    }

    private val timerDurationFormatter: DurationFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(DurationFormatter::class, named("handsFreeTimerDurationFormatter"))
    }

    /**
     * Scoped to the host activity by Koin's sharedViewModel, so timer and recording state outlive
     * this dialog.
     */
    private val cameraViewModel: CameraViewModel by sharedViewModel()

    /**
     * Scratch rect refilled by getHitRect in every label-positioning pass, in the timeline's
     * parent coordinates.
     */
    private val timelineRect = Rect()
    /**
     * Bound to the looper of the thread that builds the fragment; used only to defer the
     * start-recording call until after dismiss.
     */
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hands_free, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, not only when the user starts recording.
        cameraViewModel.resetState()
    }

    override fun onStart() {
        super.onStart()

        // By onStart the timeline bounds are set, so the current label can show the timeline's
        // requested duration; placement may defer until layout.
        updatePositionLabel(handsFreeTimeline.requestedDurationMs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initDialogType sets the group visibility and initTimeline sets min/max
        // before initTimeLabels and observeData's setRecordedDuration read them.
        initTimer()
        initDialogType()
        initTimeline()
        initTimeLabels()
        initStartButton()
        observeData()
    }

    private fun initDialogType() {
        // A null mode value counts as not video, which hides the timeline and its labels.
        val isVideoMode = cameraViewModel.getCameraRecordMode().value?.peekContent() == RecordMode.Video
        handsFreeTimelineGroup.isVisible = isVideoMode
        handsFreeTimelineCurrentDuration.isVisible = isVideoMode
        handsFreeTimelineMinDuration.isVisible = isVideoMode
    }

    private fun initStartButton() {
        handsFreeRecordButton.setOneFirePerIntervalClickListener {
            // Allowed only if at least one minimum chunk still fits. Example: max 60000, min 3000:
            // recorded 57000 passes (57000 <= 57000), 57001 shows the toast. This is the inverse
            // of setRecordedDuration's notEnoughTime.
            if (cameraViewModel.videoRecordingTimeline.recordedDurationMs() <=
                handsFreeTimeline.maxDurationMs - handsFreeTimeline.minDurationMs
            ) {
                dismiss()

                // Start recording once the dismiss has been handled
                val requestedDurationMs = handsFreeTimeline.requestedDurationMs
                handler.post { cameraViewModel.sendStartRecordingWithCountdown(requestedDurationMs) }
            } else {
                // The toast reports the max total duration in seconds as a float, e.g. 60000 ms
                // gives 60.0.
                requireContext().showTopToast(
                    getString(
                        R.string.err_no_time_left,
                        TimeUnit.MILLISECONDS.toSeconds(cameraViewModel.getMaxRecordedTotalVideoDurationsMs()).toFloat()
                    )
                )
            }
        }
    }

    private fun initTimeLabels() {
        // Set once here; the min label is set in setRecordedDuration and the current label in
        // updatePositionLabel.
        handsFreeTimelineMaxDuration.text =
            timelineDurationFormatter.format(handsFreeTimeline.maxDurationMs)
    }

    private fun initTimeline() {
        handsFreeTimeline.onActionCallback = object : VideoDurationTimeline.ActionCallback {
            override fun onRequestedDurationChanged(requestedDurationMs: Long) {
                updatePositionLabel(requestedDurationMs)
            }
        }

        handsFreeTimeline.apply {
            // The minimum chunk length and the maximum total length, both from the view model;
            // every duration-to-position offset below subtracts minDurationMs.
            minDurationMs = cameraViewModel.getMinRecordedChunkVideoDurationMs()
            maxDurationMs = cameraViewModel.getMaxRecordedTotalVideoDurationsMs()
        }
    }

    private fun initTimer() {
        // Each entry becomes a TextView tagged with its TimerEntry; that tag both reports the
        // selection and lets observeData select the matching item.
        val timerItems = cameraViewModel.timerStateProvider.timerStates.map { timerEntry ->
            (requireContext().layoutInflater.inflate(R.layout.item_timer_entry, handsFreeTimerItemsParent, false)
                    as TextView).apply {
                tag = timerEntry
                text = timerDurationFormatter.format(timerEntry.durationMs)
            }
        }

        handsFreeTimerItemsParent.setItems(timerItems)
        // Clips the item views to the picker's outline.
        handsFreeTimerItemsParent.clipToOutline = true
        handsFreeTimerItemsParent.changeCallback = object : ItemPickerView.ActionCallback {
            override fun onSelectionChanged(view: View) {
                // The cast holds because every item's tag was set to a TimerEntry in the mapping
                // above.
                cameraViewModel.setTimerState(view.tag as TimerEntry)
            }
        }
    }

    private fun observeData() {
        // Tied to viewLifecycleOwner, so the picker follows view model state only while the view
        // exists.
        cameraViewModel.getTimerStateData().nonNull().observe(viewLifecycleOwner) { timerEntry ->
            handsFreeTimerItemsParent.setSelectedByTag(timerEntry)
        }

        // Read once when the view is created, not observed, so later changes to the recorded
        // duration do not update the dialog.
        setRecordedDuration(cameraViewModel.videoRecordingTimeline.recordedDurationMs())
    }

    private fun setRecordedDuration(recordedDurationMs: Long) {
        // Recording is not allowed when less than the minimum chunk duration is left
        val notEnoughTime = recordedDurationMs > handsFreeTimeline.maxDurationMs - handsFreeTimeline.minDurationMs
        // Same threshold as the start button: disabled once recorded exceeds max minus min.
        handsFreeTimeline.isEnabled = !notEnoughTime
        handsFreeRecordButton.isActivated = !notEnoughTime
        // The labels stay hidden outside video mode (group hidden) even when time remains.
        handsFreeTimelineCurrentDuration.isVisible =
            handsFreeTimelineGroup.isVisible && !notEnoughTime
        handsFreeTimelineMinDuration.isVisible =
            handsFreeTimelineGroup.isVisible && !notEnoughTime
        handsFreeTimeline.recordedDurationMs = recordedDurationMs
        // Shows the larger of min chunk and recorded time: min 3000 with recorded 10000 shows
        // 10000; recorded 1000 shows 3000.
        handsFreeTimelineMinDuration.text =
            timelineDurationFormatter.format(max(handsFreeTimeline.minDurationMs, recordedDurationMs))

        // We get width after first measure pass
        if (handsFreeTimeline.isLaidOut && !handsFreeTimeline.isLayoutRequested) {
            // Hit rect is top, left, right, bottom relative to it's parent
            handsFreeTimeline.getHitRect(timelineRect)
            // Half of timeline item duration label
            val timeLabelExtraSpace = handsFreeTimelineMinDuration.width / 2f
            // Duration in chunk timeline
            val clipMinTimelinePosition =
                handsFreeTimeline.durationToPosition(max(handsFreeTimeline.minDurationMs, recordedDurationMs) - handsFreeTimeline.minDurationMs)
            // Map timeline position to screen coordinates related to space for view and extra space for text
            val newPosition = (timelineRect.left - timeLabelExtraSpace + clipMinTimelinePosition).coerceIn(
                timelineRect.left.toFloat(),
                timelineRect.right - timeLabelExtraSpace * 2f
            )
            handsFreeTimelineMinDuration.x = newPosition
        } else {
            handsFreeTimeline.apply {
                // Captures this call's recordedDurationMs, so a later layout places the label for
                // that value.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        // Removed on its first call so the placement runs only once per deferral.
                        view.removeOnLayoutChangeListener(this)

                        // Hit rect is top, left, right, bottom relative to it's parent
                        handsFreeTimeline.getHitRect(timelineRect)
                        // Half of timeline item duration label
                        val timeLabelExtraSpace = handsFreeTimelineMinDuration.width / 2f
                        // Duration in chunk timeline
                        val clipMinTimelinePosition =
                            handsFreeTimeline.durationToPosition(max(handsFreeTimeline.minDurationMs,
                                recordedDurationMs) - handsFreeTimeline.minDurationMs)
                        // Map timeline position to screen coordinates related to space for view and extra space for text
                        val newPosition = (timelineRect.left - timeLabelExtraSpace + clipMinTimelinePosition).coerceIn(
                            timelineRect.left.toFloat(),
                            timelineRect.right - timeLabelExtraSpace * 2f
                        )
                        handsFreeTimelineMinDuration.x = newPosition
                    }
                })
            }
        }
    }

    private fun updatePositionLabel(requestedDurationMs: Long) {
        // Outside video mode the timeline labels are hidden, so nothing is formatted or moved.
        if (handsFreeTimelineGroup.visibility != View.VISIBLE) {
            return
        }

        handsFreeTimelineCurrentDuration.text = timelineDurationFormatter.format(requestedDurationMs)

        // Unlike setRecordedDuration, this checks the current-duration label's own layout, since
        // its width sets the centring offset.
        if (handsFreeTimelineCurrentDuration.isLaidOut && !handsFreeTimelineCurrentDuration.isLayoutRequested) {
            // Hit rect is top, left, right, bottom relative to it's parent
            handsFreeTimeline.getHitRect(timelineRect)

            // An empty hit rect means the timeline has no size yet; the label keeps its old
            // position.
            if (!timelineRect.isEmpty) {
                // Half of timeline item duration label
                val timeLabelExtraSpace = handsFreeTimelineCurrentDuration.width / 2f
                // Duration in chunk timeline
                val clipMinTimelinePosition =
                    handsFreeTimeline.durationToPosition(requestedDurationMs - handsFreeTimeline.minDurationMs)
                // Map timeline position to screen coordinates related to space for view and extra space for text
                val newPosition = (timelineRect.left - timeLabelExtraSpace + clipMinTimelinePosition).coerceIn(
                    timelineRect.left.toFloat(),
                    timelineRect.right - timeLabelExtraSpace * 2
                )
                handsFreeTimelineCurrentDuration.x = newPosition

                // apply fade animation for min and max duration labels
                handsFreeTimelineMinDuration.alpha =
                    if (handsFreeTimelineCurrentDuration.isVisible) {
                        (newPosition - handsFreeTimelineMinDuration.x - handsFreeTimelineMinDuration.width) / handsFreeTimelineMinDuration.width
                    } else {
                        1.0f
                    }
                // Mirror of the min fade: the gap between the current label's right edge and the
                // max label's left edge, measured in max-label widths.
                handsFreeTimelineMaxDuration.alpha =
                    if (handsFreeTimelineCurrentDuration.isVisible) {
                        (handsFreeTimelineMaxDuration.x - newPosition - handsFreeTimelineCurrentDuration.width) / handsFreeTimelineMaxDuration.width
                    } else {
                        1.0f
                    }
            }
        } else {
            // Deferred path waits on the current-duration label, then repeats the same placement
            // and fades with the captured requestedDurationMs.
            handsFreeTimelineCurrentDuration.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // One-shot: each deferred update fires once and then detaches.
                    view.removeOnLayoutChangeListener(this)

                    // Hit rect is top, left, right, bottom relative to it's parent
                    handsFreeTimeline.getHitRect(timelineRect)

                    if (!timelineRect.isEmpty) {
                        // Half of timeline item duration label
                        val timeLabelExtraSpace = handsFreeTimelineCurrentDuration.width / 2f
                        // Duration in chunk timeline
                        val clipMinTimelinePosition =
                            handsFreeTimeline.durationToPosition(requestedDurationMs - handsFreeTimeline.minDurationMs)
                        // Map timeline position to screen coordinates related to space for view and extra space for text
                        val newPosition = (timelineRect.left - timeLabelExtraSpace + clipMinTimelinePosition).coerceIn(
                            timelineRect.left.toFloat(),
                            timelineRect.right - timeLabelExtraSpace * 2
                        )
                        handsFreeTimelineCurrentDuration.x = newPosition

                        // apply fade animation for min and max duration labels
                        handsFreeTimelineMinDuration.alpha =
                            if (handsFreeTimelineCurrentDuration.isVisible) {
                                (newPosition - handsFreeTimelineMinDuration.x - handsFreeTimelineMinDuration.width) / handsFreeTimelineMinDuration.width
                            } else {
                                1.0f
                            }
                        handsFreeTimelineMaxDuration.alpha =
                            if (handsFreeTimelineCurrentDuration.isVisible) {
                                (handsFreeTimelineMaxDuration.x - newPosition - handsFreeTimelineCurrentDuration.width) / handsFreeTimelineMaxDuration.width
                            } else {
                                1.0f
                            }
                    }
                }
            })
        }
    }

    companion object {
        const val TAG = "HandsFreeDialog"

        fun newInstance(): HandsFreeDialog = HandsFreeDialog()
    }
}

/**
 * These properties call findViewById on every access and throw through requireView() outside the
 * view's lifetime, between onCreateView and onDestroyView.
 */
private val HandsFreeDialog.handsFreeTimeline: VideoDurationTimeline
    get() = requireView().findViewById(R.id.handsFreeTimeline)

private val HandsFreeDialog.handsFreeTimelineCurrentDuration: TextView
    get() = requireView().findViewById(R.id.handsFreeTimelineCurrentDuration)

private val HandsFreeDialog.handsFreeTimelineMinDuration: TextView
    get() = requireView().findViewById(R.id.handsFreeTimelineMinDuration)

private val HandsFreeDialog.handsFreeTimelineMaxDuration: TextView
    get() = requireView().findViewById(R.id.handsFreeTimelineMaxDuration)

private val HandsFreeDialog.handsFreeTimerItemsParent: ItemPickerView
    get() = requireView().findViewById(R.id.handsFreeTimerItemsParent)

private val HandsFreeDialog.handsFreeTimelineGroup: Group
    get() = requireView().findViewById(R.id.handsFreeTimelineGroup)

private val HandsFreeDialog.handsFreeRecordButton: View
    get() = requireView().findViewById(R.id.handsFreeRecordButton)
