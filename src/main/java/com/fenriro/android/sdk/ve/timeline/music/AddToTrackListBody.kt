/*
 * Adds a picked track to the music timeline at the current player position. It finds a free
 * timeline index, fits the clip length to the space there, builds a TRACK EditorMusicEffect and
 * passes it through recalculateEffect. The effect is added on the main dispatcher first, then
 * replaced once its wave data is ready.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.os.ParcelUuid
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.recalculateEffect
import kotlinx.coroutines.withContext
import java.util.UUID

internal suspend fun MusicEditorViewModel.addToTrackListBody(track: TrackData) {
        // An unknown player position counts as 0, so the track is placed at the timeline start.
        val positionMs = (playerPositionMsData.value ?: 0).toLong()
        val sourceDur = musicDataExtractor.extractDurationMs(track.localUri)

        // A null index means no place fits at least minAudioDurationMs, and the add is dropped.
        val newIndex = calculateTimelineIndex(
            currentEffects, positionMs, musicEditorConfig.minAudioDurationMs
        ) ?: return

        val existing = currentEffects.firstOrNull { it.uuid.uuid == track.id }
        // A track that is already on the timeline is added again under a fresh id.
        val uuid = if (existing != null) UUID.randomUUID() else track.id

        // The length is fitted to the chosen index and position. A result shorter than the
        // configured minimum aborts the add, so no sub-minimum clip is created.
        val durationMs = calculateEffectDurationMs(newIndex, positionMs, sourceDur)
        if (durationMs < musicEditorConfig.minAudioDurationMs) return

        val transformedEffect = recalculateEffect(
            EditorMusicEffect(
                ParcelUuid(uuid),
                track.localUri,
                durationMs,
                0L,
                positionMs,
                1.0F,
                newIndex,
                track.localUri,
                durationMs,
                null,
                track.title,
                sourceDur,
                null,
                MusicEffectType.TRACK,
                track.artist,
            )
        )
        // For a duplicate, this keeps the effect that was already on the timeline, not the new
        // copy.
        lastAddedMusicEffect = existing ?: transformedEffect

        // The effect appears before its wave data exists. updateEffect later swaps in the version
        // from getMusicEffectWithWaveData, which is built outside the main dispatcher.
        withContext(CoroutineDispatcherProvider.main) {
            addMusicEffect(transformedEffect)
        }
        val musicEffectWithWave = getMusicEffectWithWaveData(transformedEffect)
        withContext(CoroutineDispatcherProvider.main) {
            updateEffect(musicEffectWithWave)
        }
}
