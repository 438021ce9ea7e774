package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import kotlinx.coroutines.withContext

/**
 * Restores the effects of a serialized session.
 */
internal suspend fun EditorViewModel.restoreEffects(
    serializedEditorEffects: SessionJsonSerializer.SerializedEditorEffects,
) {
    // Clears the repository, object effects and history first, so the restored effects replace the
    // current ones instead of adding to them.
    effectsRepository.reset()
    removeAllObjectEffects()
    clearEffectsHistoryStack()
    serializedEditorEffects.color?.let {
        restoredColorEffectData.postValue(Event(it.title))
    }

    setVideoVolume(serializedEditorEffects.videoVolume)

    // Mask effects are handed over to a separate deserialization
    val masks = serializedEditorEffects.visualEffects
        .filter { it.type == 4 }
    // Entries of type 4 go only to maskEffectsDeserialization and are subtracted below, so the
    // repository never receives them from this list.
    maskEffectsDeserialization.effects = masks

    // List minus set drops every occurrence of a mask entry; entries that convertToTypedEffect
    // maps to null are dropped too.
    val timedEffectsWithoutMasks = (serializedEditorEffects.visualEffects - masks.toSet())
        .mapNotNull { convertToTypedEffect(it) }

    // Sorting by creationTimestampMs puts object effects back in creation order; any branch that
    // yields null leaves that effect out.
    val objectEffects = serializedEditorEffects.objectEffects
        .sortedBy { it.creationTimestampMs }
        .mapNotNull {
            when (it) {
                is SerializableObjectEffectParams.Text -> {
                    // Only the bitmap rendering runs on IO; putTextEffect runs back on the
                    // caller's context.
                    val bitmap = withContext(CoroutineDispatcherProvider.IO) {
                        EditorViewModel.objectEffectBitmap(this@restoreEffects, it)
                    }
                    putTextEffect(
                        uuid = it.uuid,
                        bitmap = bitmap,
                        appearanceParams = it.appearanceParams,
                        coordinatesParams = it.coordinatesParams,
                        startOnTimelineMs = it.startOnTimelineMs,
                        effectDurationMs = it.effectDurationMs,
                        timelineIndex = it.timelineIndex,
                        creationTimestampMs = it.creationTimestampMs
                    )
                }

                is SerializableObjectEffectParams.Sticker -> putStickerEffect(
                    uuid = it.uuid,
                    uri = it.uri,
                    coordinatesParams = it.coordinatesParams,
                    title = it.title,
                    startOnTimelineMs = it.startOnTimelineMs,
                    effectDurationMs = it.effectDurationMs,
                    timelineIndex = it.timelineIndex,
                    creationTimestampMs = it.creationTimestampMs,
                    isHiRes = it.isHiRes,
                    hiResUrl = it.hiResUrl
                )

                is SerializableObjectEffectParams.Pixelate -> {
                    // When no mask bitmap is available, this pixelate effect is skipped and not
                    // restored.
                    getPixelateMaskBitmap(it)?.let { maskBitmap ->
                        putPixelateEffect(
                            uuid = it.uuid,
                            bitmap = maskBitmap,
                            coordinatesParams = it.coordinatesParams,
                            startOnTimelineMs = it.startOnTimelineMs,
                            effectDurationMs = it.effectDurationMs,
                            timelineIndex = it.timelineIndex,
                            creationTimestampMs = it.creationTimestampMs,
                            title = it.title,
                            titleIndex = it.titleIndex,
                            type = it.type,
                            squareSize = it.squareSize
                        )
                    }
                }
            }
        }

    // Object effects precede timed effects in the list handed to addEffects.
    val restoredEffects = objectEffects + timedEffectsWithoutMasks
    // Only drawables of type 3 or 1 are registered, and none at all when actionEffectsHelper is
    // null.
    restoredEffects.filter { timedEffect ->
        timedEffect.drawable.type == 3 || timedEffect.drawable.type == 1
    }.forEach { timedEffect ->
        actionEffectsHelper?.put(timedEffect.drawable, timedEffect.drawable.type)
    }
    effectsRepository.addEffects(restoredEffects)
    effectsRepository.musicEffects = serializedEditorEffects.musicEffects.toEditorMusicEffect()

    isEffectRestorationInProgress.set(false)
    if (!isEffectRestorationInProgress.get()) {
        val appliedEffectsStateValue = EditorViewModel.AppliedEffectsState(
            colorEffect = effectsRepository.containsColorEffect(),
            timeEffect = effectsRepository.containsTimeEffect(),
            visualEffect = effectsRepository.containsVisualEffect(),
            maskEffect = effectsRepository.containsMaskEffect(),
            musicEffect = appliedMusicEffects.isNotEmpty() || effectsRepository.videoVolumeHasChanged(),
            textEffect = effectsRepository.containsTextEffect(),
            stickerEffect = effectsRepository.containsStickerEffect(),
            interactionEffect = containsInteractionEffect(),
            pixelateEffect = effectsRepository.containsPixelateEffect(),
        )
        appliedEffectsStateData.postValue(appliedEffectsStateValue)
    }

    effectsWaitLoadingJob?.cancel()
    _waitingState.value = EditorViewModel.WaitingState.EffectsLoaded
}
