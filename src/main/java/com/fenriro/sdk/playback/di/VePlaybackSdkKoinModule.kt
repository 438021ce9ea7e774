/*
 * Wires the playback SDK's Koin bindings: callers get players from a single VideoPlayerProvider,
 * and each player is a new FenriroVideoPlayer. Every player uses the one PlayerWrapperFactory,
 * chosen by the bound PlayerType.
 */
package com.fenriro.sdk.playback.di

import com.fenriro.sdk.playback.PlayerType
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerFactory
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.playback.internal.FenriroVideoPlayer
import com.fenriro.sdk.playback.internal.PlayerWrapperFactory
import com.fenriro.sdk.playback.internal.avplayer.AVPlayerFactory
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerAudioOutputType
import com.fenriro.sdk.playback.internal.exoplayer.ExoPlayerFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

class VePlaybackSdkKoinModule {
    val module: Module = module {
        single {
            VideoPlayerProvider(object : VideoPlayerFactory {
                override fun provideVideoPlayer(): VideoPlayer {
                    // Resolved on every call, and VideoPlayer is a factory binding, so each call
                    // builds a new FenriroVideoPlayer while the provider stays a single instance.
                    return get()
                }
            })
        }
        // Being a factory binding, each resolution builds a new player, though they all receive
        // the same wrapper factory.
        factory<VideoPlayer> {
            FenriroVideoPlayer(
                maskRendererFactory = get(),
                durationHelper = get(),
                playerWrapperFactory = get(),
                context = androidContext()
            )
        }
        // With this binding, the when below always takes the EXO branch.
        factory { PlayerType.EXO }
        // Only AVPlayerFactory reads this value.
        factory { AVPlayerAudioOutputType.OBOE }
        // Resolved once, so PlayerType is read only at the first request and the choice then stays
        // fixed.
        single<PlayerWrapperFactory> {
            val playerType: PlayerType = get()
            when (playerType) {
                // The lambda defers resolving the duration helper until ExoPlayerFactory calls it.
                PlayerType.EXO -> ExoPlayerFactory(
                    context = androidContext(),
                    provideDurationHelper = { get() },
                )
                PlayerType.AV -> AVPlayerFactory(
                    context = androidContext(),
                    audioOutputType = get(),
                )
            }
        }
    }
}
