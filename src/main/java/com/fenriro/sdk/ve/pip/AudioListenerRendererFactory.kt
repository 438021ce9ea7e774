/*
 * Builds ExoPlayer renderers whose audio sink routes decoded PCM through a custom processor chain
 * that resamples it and then copies each buffer to a listener. The factory is itself the sink's
 * AudioProcessorChain: buildAudioSink hands this to the builder, and getAudioProcessors supplies a
 * Sonic processor set to the recording sample rate followed by a TeeAudioProcessor. The remaining
 * chain methods return their inputs unchanged, so playback time maps one to one onto media time.
 */
package com.fenriro.sdk.ve.pip

import android.content.Context
import com.fenriro.sdk.core.media.RecordingParams
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.audio.SonicAudioProcessor
import com.google.android.exoplayer2.audio.TeeAudioProcessor
import com.google.common.base.MoreObjects

internal class AudioListenerRendererFactory(
    context: Context,
    listener: TeeAudioProcessor.AudioBufferSink
) : DefaultRenderersFactory(context), DefaultAudioSink.AudioProcessorChain {

    /**
     * One tee instance is returned by every getAudioProcessors call and forwards to the
     * constructor's listener.
     */
    private val teeAudioProcessor = TeeAudioProcessor(listener)

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
        enableOffload: Boolean
    ): DefaultAudioSink {
        val audioCapabilities = AudioCapabilities.getCapabilities(context)
        return DefaultAudioSink.Builder().run {
            // Falls back to the default capabilities when none are reported for the context.
            setAudioCapabilities(MoreObjects.firstNonNull(audioCapabilities, AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES))
            setAudioProcessorChain(this@AudioListenerRendererFactory)
            setEnableFloatOutput(enableFloatOutput)
            setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            setOffloadMode(if (enableOffload) 1 else 0)
            build()
        }
    }

    /**
     * A new Sonic processor is built per call, so the tee forwards audio already resampled to
     * RecordingParams' rate.
     */
    override fun getAudioProcessors(): Array<AudioProcessor> = arrayOf(
        SonicAudioProcessor().apply {
            setOutputSampleRateHz(RecordingParams.getAudioSampleRate())
        },
        teeAudioProcessor
    )

    // Override to disable speed-up and skipping silent audio samples
    override fun applySkipSilenceEnabled(skipSilenceEnabled: Boolean): Boolean = skipSilenceEnabled

    /**
     * Speed and pitch are returned as requested but are never handed to the Sonic processor.
     */
    override fun applyPlaybackParameters(playbackParameters: PlaybackParameters): PlaybackParameters = playbackParameters

    // Override to disable media skipping
    override fun getMediaDuration(playoutDuration: Long): Long = playoutDuration

    // Override to disable frame dropping
    override fun getSkippedOutputFrameCount() = 0L
}
