/*
 * Builds an AVPlayerWrapper for the PlayerWrapperFactory interface. Each providePlayerWrapper call
 * creates a new wrapper from the stored context, the PlayerVideoDecoderFactory singleton and a new
 * audio output provider for the configured output type.
 */
package com.fenriro.sdk.playback.internal.avplayer

import android.content.Context
import com.fenriro.sdk.playback.internal.PlayerWrapperFactory
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerAudioOutputProvider
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerAudioOutputType
import com.fenriro.sdk.playback.internal.avplayer.audio.AudioTrackOutputProvider
import com.fenriro.sdk.playback.internal.avplayer.audio.OboeAudioOutputProvider

internal class AVPlayerFactory(
    private val context: Context,
    private val audioOutputType: AVPlayerAudioOutputType,
) : PlayerWrapperFactory {

    /**
     * The when has no else branch, so adding an AVPlayerAudioOutputType value will not compile
     * until it is mapped to a provider here.
     */
    private fun provideAudioOutput(type: AVPlayerAudioOutputType): AVPlayerAudioOutputProvider = when (type) {
        AVPlayerAudioOutputType.AUDIO_TRACK -> AudioTrackOutputProvider()
        AVPlayerAudioOutputType.OBOE -> OboeAudioOutputProvider()
    }

    override fun providePlayerWrapper(): AVPlayerWrapper = AVPlayerWrapper(
        context = context,
        videoDecoderFactory = PlayerVideoDecoderFactory,
        audioOutputProvider = provideAudioOutput(audioOutputType),
    )
}
