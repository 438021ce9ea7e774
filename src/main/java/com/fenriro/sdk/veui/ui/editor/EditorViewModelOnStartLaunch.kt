/*
 * Starts the editor inside one coroutine. It prepares AR data, publishes which effect categories
 * are applied, restores effects if asked, and then seeks and starts playback. The steps run in
 * order, so playback starts only after prepareData returns and after restoreEffects has been
 * called.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.veui.ui.PlayState
import kotlinx.coroutines.launch

internal fun EditorViewModel.onStart(
    needRestoreEffects: Boolean,
    restartPlayback: Boolean
) {
    viewModelScope.launch {
        arEffectHandler.prepareData()

        // The snapshot is skipped while restoration is flagged as in progress. postValue hands the
        // snapshot to observers later on the main thread.
        if (!isEffectRestorationInProgress.get()) {
            appliedEffectsStateData.postValue(
                EditorViewModel.AppliedEffectsState(
                    isColorApplied = effectsRepository.containsColorEffect(),
                    isVisualsApplied = effectsRepository.containsVisualEffect(),
                    isSpeedApplied = effectsRepository.containsTimeEffect(),
                    isSoundsApplied = appliedMusicEffects.isNotEmpty()
                            || effectsRepository.videoVolumeHasChanged(),
                    isTextApplied = effectsRepository.containsTextEffect(),
                    isStickersApplied = effectsRepository.containsStickerEffect(),
                    isInteractionsApplied = containsInteractionEffect(),
                    isMaskApplied = effectsRepository.containsMaskEffect(),
                    isPixelateApplied = effectsRepository.containsPixelateEffect()
                )
            )
        }

        if (needRestoreEffects) {
            restoreEffects()
        }

        // Resume from the last known editor position unless a restart is requested
        val position = if (restartPlayback) 0 else editorPositionUpdateData.value ?: 0
        // With no recorded position the player seeks to 0. If videoPlayer is null, both calls are
        // skipped, yet playState still becomes PLAYING.
        videoPlayer?.seekTo(position)
        videoPlayer?.play(true)
        playState.value = PlayState.PLAYING
    }
}
