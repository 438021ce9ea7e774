/*
 * Ends a voice recording and turns it into a voice music effect. The current player position
 * becomes the stop point. Both the start and stop positions are mapped through the speed stack,
 * and the difference between them is the recorded length.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.os.ParcelUuid
import androidx.core.net.toUri
import com.fenriro.android.sdk.ve.timeline.music.domain.MusicEffectError
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.ve.ext.getSpeedPosition
import com.fenriro.sdk.ve.media.WavWriter
import com.fenriro.sdk.veui.domain.VoiceRecord
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import java.util.UUID

internal fun stopVoiceRecordingInternal(model: MusicEditorViewModel) {
    model.voiceRecorder.stopRecording()

    model.muteAudio(false)

    // A missing player position counts as 0.
    model.stopVoiceRecordPosition = model.playerPositionMsData.value ?: 0

    val startPositionSpeedNearest = model.effectsRepository.effects.speedStack.getSpeedPosition(
        model.startVoiceRecordPosition.toLong()
    )

    val stopPositionSpeedNearest = model.effectsRepository.effects.speedStack.getSpeedPosition(
        model.stopVoiceRecordPosition.toLong()
    )

    // If the speed stack maps 1000 and 4000 ms to 1000 and 2500 ms, the duration is 1500 ms.
    val voiceRecordingDuration = stopPositionSpeedNearest - startPositionSpeedNearest

    // A recording that is too short is reported with postValue and reset, and the function returns
    // before any file is written or any effect is added.
    if (voiceRecordingDuration < model.musicEditorConfig.minVoiceRecordingMs) {
        model.baseEffectError.postValue(Event(MusicEffectError.InvalidVoiceRecordingDurationError))
        model.resetVoiceRecording()
        return
    }

    val voiceRecordFile = model.voiceRecorder.recordingFile
    model.voiceRecord = VoiceRecord(
        ParcelUuid(UUID.randomUUID()),
        model.startVoiceRecordPosition.toLong(),
        model.stopVoiceRecordPosition.toLong(),
        voiceRecordFile.absolutePath
    )

    // The recorded bytes are written as WAV into the recorder's file before any effect points at
    // that file.
    WavWriter.makeWav(
        voiceRecordFile,
        model.voiceRecorder.recordedBytesArray,
        model.voiceRecorder.channels,
        model.voiceRecorder.sampleRate
    )

    model.voiceRecord?.let { voiceRecord ->
        val recordedVoiceUri = voiceRecordFile.toUri()
        // The speed-mapped duration fills all three duration fields, and the effect starts on the
        // timeline at the unmapped record start position.
        val voiceEffect = EditorMusicEffect(
            voiceRecord.id,
            recordedVoiceUri,
            voiceRecordingDuration,
            0L,
            voiceRecord.startPositionMs,
            1f,
            0,
            recordedVoiceUri,
            voiceRecordingDuration,
            null,
            "",
            voiceRecordingDuration,
            null,
            MusicEffectType.VOICE
        )
        model.effectsRepository.addMusicEffect(voiceEffect)
    }
}
