/*
 * Closed set of music-specific failures extending EffectError, each case a singleton object, so a
 * when over MusicEffectError can cover every case without an else branch.
 */
package com.fenriro.android.sdk.ve.timeline.music.domain

import com.fenriro.android.sdk.ve.timeline.domain.EffectError

internal sealed class MusicEffectError : EffectError() {
    object VoiceEffectError : MusicEffectError()
    object VoiceRecordingError : MusicEffectError()
    object SourceFileError : MusicEffectError()
    object InvalidVoiceRecordingDurationError : MusicEffectError()
    object TrackLimitReachedError : MusicEffectError()
}
