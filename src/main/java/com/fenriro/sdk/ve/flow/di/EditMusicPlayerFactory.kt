/*
 * Creates the ExoPlayer-backed EditMusicPlayer from the scope's Context and a DurationExtractor.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.android.sdk.ve.timeline.music.EditMusicPlayer
import com.fenriro.android.sdk.ve.timeline.music.data.EditMusicExoPlayer
import com.fenriro.sdk.core.media.DurationExtractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The DurationExtractor must be bound under the "audioDurationExtractor" qualifier, because an
 * unqualified DurationExtractor binding does not satisfy this lookup.
 */
internal val EditMusicPlayerFactory: Scope.(ParametersHolder) -> EditMusicPlayer = {
    EditMusicExoPlayer(get<Context>(), get<DurationExtractor>(named("audioDurationExtractor")))
}
