/*
 * Shows a non-hideable bottom sheet where the user trims a music effect, previews it in a looping
 * player and sets its volume, with all state held in a view model shared through Koin. Data from
 * the view model's selectedEffect reaches musicEffectObserver, which fills the labels and sets up
 * the trimmer once. The observer rebuilds the player only when the source or equalizer changes,
 * and loads the waveform. The trimmer and cursor listeners send ranges and positions back to the
 * view model and pause the player while a pointer is dragged. The player starts in onStart, pauses
 * in onStop and is released in onDismiss. Views are reached through extension properties that call
 * requireView on every access.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Observer
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.music.widget.MediaTrimmerView
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import android.widget.TextView
import com.fenriro.android.sdk.ve.timeline.music.widget.MediaTrimmerContainerView

@Suppress("TooManyFunctions")
internal class EditTrackBottomSheet : BottomSheetDialogFragment() {

    /**
     * sharedViewModel resolves the view model from the hosting activity, so the selected effect
     * and the player are shared with the activity's other screens.
     */
    private val viewModel: MusicEditorViewModel by sharedViewModel()
    /**
     * Holds the last non-null effect the observer handled, and the next emission is compared
     * against it. It stays null until the first emission, so the first emission with a playUri
     * always rebuilds the player.
     */
    private var currentMusicEffect: EditorMusicEffect? = null
    /**
     * Forwards every range change whether or not fromUser is set. Playback stops while either
     * pointer is held and resumes on release.
     */
    private val onTrimmerChangeListener =
        object : MediaTrimmerView.OnTrimmerChangeListener {
            override fun onRangeChanged(contentRange: Range<Float>, fromUser: Boolean) {
                viewModel.onEditableTrackRangeChanged(contentRange)
            }

            override fun onStartTrackingLeftPointer() {
                viewModel.editMusicPlayer.pause()
            }

            override fun onStartTrackingRightPointer() {
                viewModel.editMusicPlayer.pause()
            }

            override fun onStopTrackingLeftPointer() {
                viewModel.editMusicPlayer.start()
            }

            override fun onStopTrackingRightPointer() {
                viewModel.editMusicPlayer.start()
            }
        }
    /**
     * Both position callbacks send the cursor progress ratio to the view model: one reports it as
     * a time update and the other as a position change. Dragging the cursor pauses playback until
     * it is released.
     */
    private val onTrimmerCursorChangeListener =
        object : MediaTrimmerView.OnTrimmerCursorChangeListener {
            override fun onGetCurrentPosition(cursorProgress: Float) {
                viewModel.onEditableTrackCursorPosTimeUpdate(cursorProgress)
            }

            override fun onPositionChanged(cursorProgress: Float) {
                viewModel.onEditableTrackCursorPosChanged(cursorProgress)
            }

            override fun onStartTrackingCursor() {
                viewModel.editMusicPlayer.pause()
            }

            override fun onStopTrackingCursor() {
                viewModel.editMusicPlayer.start()
            }
        }
    /**
     * Null emissions are ignored, so the views keep showing the last effect.
     */
    private val musicEffectObserver = Observer<EditorMusicEffect?> { musicEffect ->
        if (musicEffect != null) {
            editTrackName.text = musicEffect.sourceTitle
            // Volume is a 0..1 value shown as a whole percent, for example 0.755 * 100 = 75.5,
            // which toInt truncates to 75.
            editTrackVolumePercentView.text = getString(
                R.string.edit_track_volume_percent,
                (musicEffect.volume * 100).toInt()
            )
            // set up trimmerView
            if (!trimmerView.isInitialized) {
                // Runs only on the first emission, so later emissions cannot reset the pointers
                // the user has already moved.
                setupMusicEffect(musicEffect)
            }
            // Only a new play URI or a new equalizer filter graph restarts the source. A
            // volume-only change is applied in place below, without interrupting playback.
            if (currentMusicEffect?.playUri != musicEffect.playUri ||
                currentMusicEffect?.equalizerEffect?.filterGraph != musicEffect.equalizerEffect?.filterGraph
            ) {
                playEffect(musicEffect)
            }
            // Volume is applied on every emission, which is how seek bar changes reach the player.
            viewModel.editMusicPlayer.setVolume(musicEffect.volume)
            // The waveform may be missing from early emissions. It is loaded again on each
            // emission that carries it.
            if (musicEffect.waveData != null) {
                setupWaveData(musicEffect)
            }
            // Updated last, so the comparison above always sees the effect from the previous
            // emission.
            currentMusicEffect = musicEffect
        }
    }

    /**
     * Touching outside does not cancel the dialog, and the sheet cannot be swiped hidden, so
     * dismissal goes through the done button or other explicit dismiss paths.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        // The design_bottom_sheet view is looked up once the dialog is shown, because only then
        // does its content exist.
        dialog.setOnShowListener { di ->
            dialog.findViewById<View?>(R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it).apply {
                    isHideable = false
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the style resolved from the musicEditorTrimViewStyle theme attribute, so
        // the layout's views pick up that style.
        val contextThemeWrapper =
            ContextThemeWrapper(
                activity,
                requireContext().getResIdFromAttr(
                    R.attr.musicEditorTrimViewStyle
                )
            )
        return inflater.cloneInContext(contextThemeWrapper)
            .inflate(R.layout.dialog_edit_track, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every dismissal, including after the done button, so the player is released and any
     * pending equalizer work is cancelled.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.editMusicPlayer.release()
        viewModel.cancelApplyingEqualizerEffect()
    }

    /**
     * Paired with onStop. Each player position in ms is turned into a ratio by the view model and
     * moves the trimmer cursor.
     */
    override fun onStart() {
        super.onStart()
        viewModel.editMusicPlayer.start()
        viewModel.editMusicPlayer.requestCurrentPositionUpdates { playerPositionMs ->
            trimmerView.setPlayerPositionRatio(
                viewModel.calculateProgress(
                    playerPositionMs
                )
            )
        }

    }

    override fun onStop() {
        super.onStop()
        viewModel.editMusicPlayer.pause()
        viewModel.editMusicPlayer.removeCurrentPositionUpdates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The trimmed range is saved only if the view model accepts its length. Otherwise a toast
        // shows the minimum length in seconds, for example 3000 ms / 1000F = 3.0.
        editTrackDoneBtn.setOneFirePerIntervalClickListener {
            val trimmerRangeProgress = trimmerView.getRangePositionsProgress()
            if (viewModel.isEffectDurationCorrect(trimmerRangeProgress)) {
                // Detached first, so emissions caused by saving no longer reach this sheet's views
                // or player while it closes.
                viewModel.selectedEffect.removeObserver(musicEffectObserver)
                viewModel.saveTrimmedMusicTrack(trimmerRangeProgress)
                viewModel.editMusicPlayer.pause()
                this.dismiss()
            } else {
                val durationErrorString =
                    getString(
                        R.string.edit_track_duration_error,
                        viewModel.musicEditorConfig.minVoiceRecordingMs / 1000F
                    )
                val errorToast = Toast.makeText(requireContext(), durationErrorString, Toast.LENGTH_LONG)
                errorToast.show()
            }
        }

        // Listeners are attached before observeData, so they are already in place when the first
        // emission initializes the trimmer.
        with(trimmerView) {
            setOnTrimmerChangeListener(onTrimmerChangeListener)
            setOnTrimmerCursorChangeListener(onTrimmerCursorChangeListener)
        }
        initVolumeSeekBar()
        observeData()
    }


    private fun initVolumeSeekBar() {
        with(editTrackVolumePercentView) {
            visibility = View.VISIBLE
        }
        with(editTrackVolumeLabelView) {
            visibility = View.VISIBLE
        }

        // Progress runs from 0 to 100 and is divided by 100f into a volume, so progress 75 gives
        // 0.75.
        audioVolumeSeekBar.apply {
            visibility = View.VISIBLE
            max = VOLUME_MAX
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    viewModel.setEditableTrackVolume(progress / VOLUME_RATIO)
                }
            }
            )
            // Set after the listener is attached. A value different from the current progress
            // fires onProgressChanged, which writes the same volume back. With no effect, the
            // default 1.0 gives progress 100.
            progress =
                ((viewModel.selectedEffect.value?.volume ?: VOLUME_DEFAULT) * VOLUME_MAX).toInt()

        }
    }

    /**
     * Bound to viewLifecycleOwner, so these observers stop once the view is destroyed and the
     * requireView lookups are not reached afterwards.
     */
    private fun observeData() {
        viewModel.selectedEffect.observe(viewLifecycleOwner, musicEffectObserver)
        viewModel.selectedSoundPlayerPosData.nonNull()
            .observe(viewLifecycleOwner) { positionMs ->
                audioPositionTextView.text = toTimeText(positionMs)
            }
        // The label shows the range length, for example 2000..7000 ms shows 5000 ms.
        viewModel.selectedMusicTrackPositionMsRange.nonNull()
            .observe(viewLifecycleOwner) { rangeMs ->
                val duration = rangeMs.endInclusive - rangeMs.start
                audioDurationTextView.text = toTimeText(duration)
                setTrimmerPositionText(rangeMs)
            }
    }

    /**
     * Restarts the shared player on a new source, using the application context. It loops
     * playback. If the trimmer already exists, the current range and cursor are re-sent to the
     * view model so the new source follows them.
     */
    private fun playEffect(musicEffect: EditorMusicEffect) {
        viewModel.editMusicPlayer.apply {
            pause()
            if (isPlaying()) {
                release()
            }
            setSource(
                context = requireContext().applicationContext,
                uri = musicEffect.playUri,
                sourceDurationMs = musicEffect.sourceDurationMs
            )
            prepare()
            repeat(true)
            if (trimmerView.isInitialized) {
                viewModel.onEditableTrackRangeChanged(trimmerView.getRangePositionsProgress())
                viewModel.onEditableTrackCursorPosChanged(trimmerView.getPlayerPositionProgress())
            }
            start()
        }
    }

    /**
     * While the start or end pointer is being dragged, its time is shown next to the trimmer at
     * the height of the duration label. Any other mode passes null.
     */
    private fun setTrimmerPositionText(contentRange: LongRange) {
        val currentModePosText = when (trimmerView.getMode()) {
            START_POINTER -> toTimeText(contentRange.start)
            END_POINTER -> toTimeText(contentRange.endInclusive)
            else -> null
        }
        trimmerView.setTrimmerPositionCoordinates(audioDurationTextView.y - trimmerView.y)
        trimmerView.setTrimmerPositionText(currentModePosText)
    }


    /**
     * The pointers are placed as ratios of the source length. For example, start 10000 ms, effect
     * 20000 ms and source 60000 ms give Range(0.167, 0.5).
     */
    private fun setupMusicEffect(musicEffect: EditorMusicEffect) {
        val left = musicEffect.startOnSourceMs
        val right = left + musicEffect.normalSpeedEffectDurationMs
        trimmerView.init(
            viewModel.getMinContentRatio(),
            Range(
                left.toFloat() / musicEffect.sourceDurationMs,
                right.toFloat() / musicEffect.sourceDurationMs
            )
        )
    }

    /**
     * The caller only calls this after checking that waveData is non-null.
     */
    private fun setupWaveData(musicEffect: EditorMusicEffect) {
        trimmerView.setContentData(
            musicEffect.waveData!!,
            musicEffect.sourceDurationMs
        )
    }

    private fun toTimeText(value: Long): String {
        return viewModel.trimmerDurationFormatter.format(value)
    }

    companion object {

        private const val VOLUME_DEFAULT = 1.0f
        private const val VOLUME_MAX = 100
        /**
         * A float, so progress / VOLUME_RATIO uses float division and does not truncate to 0 or 1.
         */
        private const val VOLUME_RATIO = 1F * VOLUME_MAX

        // Trimmer modes: dragging the start or the end pointer
        private const val START_POINTER = 1
        private const val END_POINTER = 2

        const val TAG = "EditTrackBottomSheet"


        fun newInstance(): EditTrackBottomSheet {
            return EditTrackBottomSheet()
        }
    }

}

/**
 * Each of these properties looks up its view on every access. They throw IllegalStateException
 * when there is no view, such as before onCreateView or after onDestroyView.
 */
private val EditTrackBottomSheet.trimmerView: MediaTrimmerContainerView
    get() = requireView().findViewById(R.id.trimmerView)

private val EditTrackBottomSheet.editTrackVolumePercentView: TextView
    get() = requireView().findViewById(R.id.editTrackVolumePercentView)

private val EditTrackBottomSheet.audioDurationTextView: TextView
    get() = requireView().findViewById(R.id.audioDurationTextView)

private val EditTrackBottomSheet.audioPositionTextView: TextView
    get() = requireView().findViewById(R.id.audioPositionTextView)

private val EditTrackBottomSheet.editTrackVolumeLabelView: TextView
    get() = requireView().findViewById(R.id.editTrackVolumeLabelView)

private val EditTrackBottomSheet.editTrackName: TextView
    get() = requireView().findViewById(R.id.editTrackName)

private val EditTrackBottomSheet.editTrackDoneBtn: View
    get() = requireView().findViewById(R.id.editTrackDoneBtn)

private val EditTrackBottomSheet.audioVolumeSeekBar: SeekBar
    get() = requireView().findViewById(R.id.audioVolumeSeekBar)
