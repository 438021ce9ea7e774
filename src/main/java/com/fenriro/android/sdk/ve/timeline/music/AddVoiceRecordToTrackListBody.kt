/*
 * Adds a finished voice recording to the timeline at the recording's own start position. A missing
 * file, unreadable raw data or no room ends the call without adding anything. Unlike track adds,
 * the raw sound data is attached when the effect is built, and no later wave update follows.
 */
package com.fenriro.android.sdk.ve.timeline.music

import androidx.core.net.toUri
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.veui.domain.VoiceRecord
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.recalculateEffect
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun MusicEditorViewModel.addVoiceRecordToTrackListBody(voiceRecord: VoiceRecord) {
        // The title is built from this format, prefix and fallback, and is used as the effect's
        // display title.
        val title = generateVoiceRecordTitle("%02d", "vr-", "voice_record")
        val voiceRecordFile = File(voiceRecord.voiceRecordingFilepath)

        if (!voiceRecordFile.exists()) return
        val contentUrl = voiceRecordFile.toUri()

        // The second argument is passed as true. Without raw data, no effect is added.
        val soundRawData = musicDataExtractor.extractRawData(contentUrl, true) ?: return

        val maxDuration = musicDataExtractor.extractDurationMs(contentUrl)
        val voiceRecordInsertPoint = voiceRecord.startPositionMs
        // Placement uses minVoiceRecordingMs, not the music minimum, both for finding an index and
        // for the length check below.
        val newIndex = calculateTimelineIndex(
            currentEffects, voiceRecordInsertPoint, musicEditorConfig.minVoiceRecordingMs
        ) ?: return
        val durationMs =
            calculateEffectDurationMs(newIndex, voiceRecordInsertPoint, maxDuration)
        // Recordings that end up shorter than the minimum after fitting are dropped.
        if (durationMs < musicEditorConfig.minVoiceRecordingMs) return

        val transformedEffect = recalculateEffect(
            EditorMusicEffect(
                voiceRecord.id,
                contentUrl,
                durationMs,
                0L,
                voiceRecordInsertPoint,
                1.0F,
                newIndex,
                contentUrl,
                durationMs,
                null,
                title,
                maxDuration,
                soundRawData,
                MusicEffectType.VOICE,
            )
        )
        withContext(CoroutineDispatcherProvider.main) {
            addMusicEffect(transformedEffect)
        }
    }
