package com.fenriro.sdk.ve.pip

import android.content.Context
import com.fenriro.sdk.core.media.RecordingParams
import gs.a2_2
import gs.m_2
import `is`.f_2
import `is`.g_2
import `is`.j0_2
import `is`.k0_2
import `is`.x_2

internal class AudioListenerRendererFactory(
    context: Context,
    listener: k0_2.a_2
) : m_2(context), x_2.c_2 {

    /**
     * One instance is shared by every audio sink this factory builds.
     */
    private val teeAudioProcessor = k0_2(listener)

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
        enableOffload: Boolean
    ): x_2 {
        val audioCapabilities = f_2.a(context)
        return x_2.e_2().run {
            // The factory passes itself as b, so the sink takes the overrides below.
            a = ww.f_2.a(audioCapabilities, f_2.c)
            b = this@AudioListenerRendererFactory
            c = enableFloatOutput
            d = enableAudioTrackPlaybackParams
            e = if (enableOffload) 1 else 0
            x_2(this)
        }
    }

    override fun getAudioProcessors(): Array<g_2> = arrayOf(
        j0_2().apply {
            // Resamples to the recording sample rate before the tee processor sees the samples.
            b = RecordingParams.getAudioSampleRate()
        },
        teeAudioProcessor
    )

    // Override to disable speed-up and skipping silent audio samples
    override fun applySkipSilenceEnabled(skipSilenceEnabled: Boolean): Boolean = skipSilenceEnabled

    /**
     * Keeps the requested parameters unchanged, like the overrides around it.
     */
    override fun applyPlaybackParameters(playbackParameters: a2_2): a2_2 = playbackParameters

    // Override to disable media skipping
    override fun getMediaDuration(playoutDuration: Long): Long = playoutDuration

    // Override to disable frame dropping
    override fun getSkippedOutputFrameCount() = 0L
}
