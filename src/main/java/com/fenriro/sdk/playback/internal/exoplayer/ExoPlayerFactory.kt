/*
 * Builds a new VideoExoPlayerWrapper on each call, pairing the stored context with a
 * DurationHelper got by invoking the supplied lambda each time.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import android.content.Context
import com.fenriro.sdk.playback.internal.PlayerWrapperFactory
import com.fenriro.sdk.ve.ext.DurationHelper

internal class ExoPlayerFactory(
    private val context: Context,
    private val provideDurationHelper: () -> DurationHelper
) : PlayerWrapperFactory {

    override fun providePlayerWrapper(): VideoExoPlayerWrapper {
        return VideoExoPlayerWrapper(context, provideDurationHelper())
    }
}
