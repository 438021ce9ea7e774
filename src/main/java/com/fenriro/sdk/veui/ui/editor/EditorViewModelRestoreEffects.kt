/*
 * Rebuilds the editor's effects from a deserialized session. Current effects, object effects and
 * history are cleared first, visual entries of type 4 go to the mask deserializer, the other
 * visual entries are converted, and text, sticker and pixelate objects are recreated. All of them
 * go into effectsRepository together with the music effects. The applied-effects summary is then
 * posted and the waiting state becomes EffectsLoaded, so observers of that state find the
 * repository already filled.
 */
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
    // Clearing the repository, the object effects and the history first keeps restored effects
    // from being added on top of ones already stored, on screen or in undo history.
    effectsRepository.reset()
    removeAllObjectEffects()
    clearEffectsHistoryStack()
    // Only the color title is posted, wrapped in an Event so observers handle it once; a session
    // without a color posts nothing here.
    serializedEditorEffects.color?.let {
        restoredColorEffectData.postValue(Event(it.title))
    }

    setVideoVolume(serializedEditorEffects.videoVolume)

    // Mask effects are handed over to a separate deserialization
    val masks = serializedEditorEffects.visualEffects
        .filter { it.type == 4 }
    maskEffectsDeserialization.setEffects(masks)

    // List minus set drops every occurrence of a mask entry; entries that convertToTypedEffect
    // maps to null are dropped too. Sorting by type, start and duration fixes the order in which
    // history snapshots are built, so each type's stack grows from the earliest effect on the
    // timeline.
    val timedEffectsWithoutMasks = (serializedEditorEffects.visualEffects - masks.toSet())
        .sorted()
        .mapNotNull { convertToTypedEffect(it) }

    // Sorting by creation time recreates objects in the order they were first made. mapNotNull
    // drops a text or pixelate entry whose bitmap comes back null, so a restore can yield fewer
    // objects than the session lists.
    val objectEffects = serializedEditorEffects.objectEffects
        .sortedBy { it.creationTimestampMs }
        .mapNotNull {
            when (it) {
                is SerializableObjectEffectParams.Text -> {
                    // Only the bitmap rendering runs on IO; putTextEffect runs back on the
                    // caller's context. A text whose bitmap file is gone is not restored.
                    val bitmap = withContext(CoroutineDispatcherProvider.IO) {
                        getObjectEffectBitmap(it)
                    }
                    bitmap?.let { bitmap ->
                        putTextEffect(
                            parcelUuid = it.uuid,
                            bitmap = bitmap,
                            appearanceParams = it.appearanceParams,
                            coordinatesParams = it.coordinatesParams,
                            startOnTimelineMs = it.startOnTimelineMs,
                            effectDurationMs = it.effectDurationMs,
                            timelineIndex = it.timelineIndex,
                            creationTimestampMs = it.creationTimestampMs
                        )
                    }
                }

                is SerializableObjectEffectParams.Sticker -> putStickerEffect(
                    parcelUuid = it.uuid,
                    stickerUri = it.uri,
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
                    // A pixelate entry whose mask bitmap cannot be loaded is skipped, the same way
                    // a text without its bitmap is.
                    getPixelateMaskBitmap(it)?.let { maskBitmap ->
                        putPixelateEffect(
                            parcelUuid = it.uuid,
                            maskBitmap = maskBitmap,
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

    // Object effects come first, then the converted visual effects; this combined list is what the
    // repository receives.
    val restoredEffects = objectEffects + timedEffectsWithoutMasks
    // Only drawables of type 3 or 1 are registered with actionEffectsHelper, and nothing is
    // registered when that helper is null.
    restoredEffects.filter { timedEffect ->
        timedEffect.drawable.type == 3 || timedEffect.drawable.type == 1
    }.forEach { timedEffect ->
        actionEffectsHelper?.put(timedEffect.drawable, timedEffect.drawable.type)
    }
    effectsRepository.addEffects(restoredEffects)
    effectsRepository.musicEffects = serializedEditorEffects.musicEffects.toEditorMusicEffect()

    isEffectRestorationInProgress.set(false)
    if (!isEffectRestorationInProgress.get()) {
        // Each flag is read from the repository after addEffects, so it reflects the restored
        // session; music counts as applied when a music effect exists or the video volume has
        // changed.
        val appliedEffectsStateValue = EditorViewModel.AppliedEffectsState(
            containsColor = effectsRepository.containsColorEffect(),
            containsTime = effectsRepository.containsTimeEffect(),
            containsVisual = effectsRepository.containsVisualEffect(),
            containsMask = effectsRepository.containsMaskEffect(),
            containsMusic = getAppliedMusicEffects().isNotEmpty() || effectsRepository.videoVolumeHasChanged(),
            containsText = effectsRepository.containsTextEffect(),
            containsSticker = effectsRepository.containsStickerEffect(),
            containsInteraction = containsInteractionEffect(),
            containsPixelate = effectsRepository.containsPixelateEffect(),
        )
        appliedEffectsStateData.postValue(appliedEffectsStateValue)
    }

    // This runs last, after the repository and the summary are updated, so anything reacting to
    // EffectsLoaded sees the restored effects.
    effectsWaitLoadingJob?.cancel()
    _waitingState.value = EditorViewModel.WaitingState.EffectsLoaded
}
