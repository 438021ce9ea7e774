package com.fenriro.sdk.playback.internal.avplayer.sync

import com.fenriro.sdk.core.domain.Rational

/**
 * The audio side of the sync: the audio player asks where to start after a seek and reports what it played.
 */
interface AVMusicPlayerSync {

    /** Blocks until the video shows its first frame; a negative value when the wait was canceled. */
    fun retrieveNextTimestamp(): Rational

    fun onRetrieveNextTimestampCanceled()

    /** [timestamp] is the last played position in seconds; [playbackCallback] says whether audio may play. */
    fun onAudioFrameProcessed(timestamp: Rational, playbackCallback: (Boolean) -> Unit)

    fun onAudioFrameProcessedCanceled()

    fun resetAudio()
}
