/*
 * Declares player callbacks for new audio frames, next and last played Rational timestamps (the
 * latter nullable), cancelling timestamp retrieval, release, and cleared frames with a latch.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder
import java.util.concurrent.CountDownLatch

interface PlayerCallback {

    fun onNewFrame(frame: AudioSamplesHolder)
    fun provideNextTimestamp(): Rational
    fun provideLastPlayedTimestamp(): Rational?
    fun cancelNextTimestampRetrieving()
    fun onReleased()
    fun onPreviousFramesCleared(latch: CountDownLatch)
}
