/*
 * Bottom sheet for choosing an equalizer effect while a music effect plays in a loop. Equalizer
 * data from the shared view model fills a horizontal list, and tapping an item hands its effect to
 * handleCheckedEqualizerEffect. The shared editMusicPlayer follows the sheet's lifecycle: it
 * starts in onStart and pauses in onStop. On dismiss the player is released and any pending
 * equalizer apply is cancelled. playEffect reloads the player with an effect's source, range and
 * volume.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectStatus
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.getPositionRange
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

internal class EditEqualizerEffectsBottomSheet :
    BottomSheetDialogFragment() {

    companion object {
        const val TAG = "EditEqualizerEffectsBottomSheet"

        /**
         * Ignores a null effect. Otherwise it shows the effect's source title, skipped if the view
         * is gone, and restarts playback. The sheet is passed in so the method can be called
         * without an instance reference.
         */
        @JvmStatic
        fun onSelectedEffectChanged(sheet: EditEqualizerEffectsBottomSheet, effect: EditorMusicEffect?) {
            if (effect == null) return

            sheet.view?.findViewById<TextView>(R.id.editTrackName)?.apply {
                text = effect.sourceTitle
            }

            sheet.playEffect(effect)
        }

        fun newInstance(): EditEqualizerEffectsBottomSheet {
            return EditEqualizerEffectsBottomSheet()
        }
    }

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the sheet and the host
     * see the same selection and player.
     */
    private val viewModel: MusicEditorViewModel by sharedViewModel()

    /**
     * The image loader is resolved with this fragment as its parameter.
     */
    private val imageLoader: ImageLoader by inject {
        parametersOf(this)
    }

    /**
     * Built on first use from the main thread. The item callback passes only the item's effect to
     * the view model.
     */
    private val equalizerEffectsAdapter: EqualizerEffectsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EqualizerEffectsAdapter(
            imageLoader,
            { data -> viewModel.handleCheckedEqualizerEffect(data.effect) }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Outside taps do not close the sheet, so the done button is the way out, and it runs
            // onDismiss cleanup.
            setCanceledOnTouchOutside(false)
            // Relayout the sheet once shown and keep it from being hidden
            this.setOnShowListener {
                // Looks up the Material sheet container after showing. It relayouts the container
                // and turns off hiding, so dragging down cannot hide the sheet while the dialog
                // stays open.
                findViewById<View>(R.id.design_bottom_sheet)?.also { bottomSheet ->
                    bottomSheet.requestLayout()
                    BottomSheetBehavior.from(bottomSheet).isHideable = false
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with the theme resolved from musicEditorTrimViewStyle, so the
        // layout gets the styled attributes.
        val themeInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                requireContext().getResIdFromAttr(R.attr.musicEditorTrimViewStyle)
            )
        )
        return themeInflater.inflate(R.layout.dialog_edit_equalizer_effects, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.editTrackDoneBtn).setOneFirePerIntervalClickListener {
            dismiss()
        }
        // The list gets its adapter before observation starts, so the first data emission is
        // shown.
        initEqualizerRecyclerView()
        observeData()
    }

    private fun initEqualizerRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.editTrackEqualizerRecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = equalizerEffectsAdapter
            // With no animator, items are updated in place without change animations.
            itemAnimator = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * After release, playback needs a fresh setSource, which playEffect provides.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.editMusicPlayer.release()
        viewModel.cancelApplyingEqualizerEffect()
    }

    override fun onStart() {
        super.onStart()

        // Playback and position updates run only while the sheet is started, and onStop pauses
        // both.
        viewModel.editMusicPlayer.start()
        viewModel.editMusicPlayer.requestCurrentPositionUpdates()
    }

    override fun onStop() {
        super.onStop()
        viewModel.editMusicPlayer.pause()
        viewModel.editMusicPlayer.removeCurrentPositionUpdates()
    }

    private fun observeData() {
        viewModel.selectedEffect.observe(viewLifecycleOwner, MusicEffectObserver(this, 0))

        viewModel.equalizerEffectData.nonNull()
            .observe(viewLifecycleOwner) { data ->
                setEqualizerEffects(data)
            }
    }

    /**
     * Stops and releases a playing player before loading the new source. A paused player is
     * reconfigured without release.
     */
    private fun playEffect(musicEffect: EditorMusicEffect) {
        val musicPlayer = viewModel.editMusicPlayer
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause()
            musicPlayer.release()
        }

        musicPlayer.apply {
            setSource(
                requireContext().applicationContext,
                musicEffect.playUri,
                musicEffect.sourceDurationMs
            )
            prepare()
            // Loops the effect within its position range; volume is applied after start.
            repeat(true)
            setRange(musicEffect.getPositionRange())
            start()
            setVolume(musicEffect.volume)
        }
    }

    /**
     * Hides the list when data is empty and scrolls to the first item that is checked or loading.
     * For example, with [A, B checked, C] it scrolls to 1. With no match it scrolls to 0.
     */
    private fun setEqualizerEffects(data: List<EqualizerEffectData>) {
        requireView().findViewById<RecyclerView>(R.id.editTrackEqualizerRecyclerView).apply {
            isVisible = data.isNotEmpty()
        }

        equalizerEffectsAdapter.submitList(data)
        val scrollPosition =
            data.firstOrNull { item -> item.effect.checked || item.status == EqualizerEffectStatus.Loading }
                ?.let { item ->
                    data.indexOf(item)
                } ?: 0

        requireView().findViewById<RecyclerView>(R.id.editTrackEqualizerRecyclerView).apply {
            scrollToPosition(scrollPosition)
        }
    }
}
