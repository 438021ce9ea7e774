/*
 * Starts recording, capped at the time left from the record start position to the end of the
 * timeline.
 */
package com.fenriro.android.sdk.ve.timeline.music

internal fun startVoiceRecordingInternal(model: MusicEditorViewModel) {
    // For example, a 10000 ms total and a 4000 ms start give a 6000 ms cap.
    val maxRecordingDuration = model.totalDurationMs - model.startVoiceRecordPosition
    model.voiceRecorder.startRecording(maxRecordingDuration) {
        model.stopApplyingVoiceRecording()
    }
}
