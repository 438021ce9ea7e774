/*
 * Loads an AR effect as a LUT color filter and adds it to the effects repository as a timed visual
 * effect. It then publishes again which effect categories are applied. Loading runs on the IO
 * dispatcher and is awaited inside a viewModelScope coroutine. So the repository add and the
 * snapshot happen only after the load has finished.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal fun EditorViewModel.putLutEffect(effect: ArEffect) {
    viewModelScope.launch {
        // Loading runs on IO; any result other than a LUT effect ends this launch
        // before anything is added.
        val ef: VisualEffectDrawable = viewModelScope.async(CoroutineDispatcherProvider.IO) {
            when (val ret = vveEffectsProvider.loadEffect(effect)) {
                is EffectLoadResult.LutVisualEffect -> {
                    // The source ArEffect is recorded on the IO thread, keyed by the same id that
                    // is set on the drawable below.
                    effectsRepository.loadedVisualEffects[ret.value.id] = effect
                    ColorFilterDrawable(staticRenderScene, ret.lutPath).apply { id = ret.value.id }
                }
                else -> null
            }
        }.await() ?: return@launch

        effectsRepository.addEffect(
            VisualTimedEffect(ef)
        )

        // This is the same applied-effects snapshot as in onStart. It is skipped while restoration
        // is flagged as in progress.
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
    }
}
