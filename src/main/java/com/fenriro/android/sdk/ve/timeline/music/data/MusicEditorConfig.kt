/*
 * Gathers the music editor's tunable limits and timings in one mutable data class, and each
 * property defaults to a private file-level constant so callers override only what differs.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

private const val MAX_TRACKS_COUNT = 10

private const val MUSIC_TIMELINE_COUNT = 4

private const val MIN_AUDIO_DURATION_MS = 100L

private const val MIN_VOICE_RECORDING_DURATION_MS = 100L

private const val MUSIC_EDITOR_VIBRATE_ACTION_DURATION_MS = 2L

data class MusicEditorConfig(
    var minAudioDurationMs: Long = MIN_AUDIO_DURATION_MS,
    var minVoiceRecordingMs: Long = MIN_VOICE_RECORDING_DURATION_MS,
    var musicTimelineCount: Int = MUSIC_TIMELINE_COUNT,
    var maxTracks: Int = MAX_TRACKS_COUNT,
    var musicEditorVibrateActionDurationMs: Long = MUSIC_EDITOR_VIBRATE_ACTION_DURATION_MS
)
