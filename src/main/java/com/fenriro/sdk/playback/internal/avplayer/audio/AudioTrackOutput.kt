/*
 * Implements AVPlayerAudioOutput with a streaming AudioTrack, writing audio without blocking and
 * counting the bytes accepted since the last flush. That count drives getCanWriteMore and
 * isReadyForPlayback. The playing flag lets flush restore the play state after clearing the track.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import com.fenriro.sdk.core.media.RecordingParams
import java.nio.ByteBuffer
import kotlin.math.max

class AudioTrackOutput : AVPlayerAudioOutput {

    private val oneSecBufferSize: Long = RecordingParams.getAudioSampleSize().toLong() * RecordingParams.getAudioSampleRate()

    private val audioAttributes: AudioAttributes = AudioAttributes
        .Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
        .setUsage(AudioAttributes.USAGE_MEDIA)
        .build()

    private val audioFormat =
        AudioFormat.Builder()
            .setEncoding(RecordingParams.getAudioFormatEncoding())
            .setSampleRate(RecordingParams.getAudioSampleRate())
            .setChannelMask(
                AudioFormat.CHANNEL_OUT_STEREO
            )
            .build()

    /**
     * At least a quarter of oneSecBufferSize. For example, with a sample size of 4 and a rate of
     * 48000 that is 48000.
     */
    private val audioBufferSize = max(
        AudioTrack.getMinBufferSize(
            RecordingParams.getAudioSampleRate(),
            AudioFormat.CHANNEL_OUT_STEREO,
            RecordingParams.getAudioFormatEncoding()
        ),
        oneSecBufferSize.toInt() / 4
    )

    private val audioTrack = AudioTrack(
        audioAttributes,
        audioFormat,
        audioBufferSize,
        AudioTrack.MODE_STREAM,
        AudioManager.AUDIO_SESSION_ID_GENERATE
    )

    /**
     * Cumulative bytes accepted since the last flush. Only flush resets it, so getCanWriteMore
     * turns false once it reaches audioBufferSize.
     */
    private var bytesWritten: Long = 0
    @Volatile private var playing = false

    /**
     * AudioTrack flushes only while paused or stopped, so this pauses first and resumes if
     * playback was requested.
     */
    override fun flush() {
        audioTrack.pause()
        audioTrack.flush()
        bytesWritten = 0
        if (isPlaying()) {
            audioTrack.play()
        }
    }

    override fun getCanWriteMore(): Boolean {
        return bytesWritten < audioBufferSize
    }

    override fun getPlaybackPositionFrames(): Long {
        return audioTrack.playbackHeadPosition.toLong()
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun isReadyForPlayback(): Boolean {
        return bytesWritten != 0L
    }

    override fun release() {
        audioTrack.release()
    }

    override fun setPlaying(play: Boolean) {
        if (playing == play) return
        playing = play

        if (play) {
            audioTrack.play()
        } else {
            audioTrack.pause()
        }
    }

    override fun write(data: ByteBuffer) {
        // The non-blocking write returns the bytes accepted and advances the buffer's position,
        // which AudioSink's write loop relies on.
        bytesWritten += audioTrack.write(data, data.remaining(), AudioTrack.WRITE_NON_BLOCKING).toLong()
    }
}
