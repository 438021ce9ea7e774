/*
 * Builds MusicDataExtractorImpl from the Context and the DurationExtractor qualified as
 * "audioDurationExtractor", the same qualified definition that EditMusicPlayerFactory resolves.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.ve.flow.music.MusicDataExtractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal val MusicDataExtractorFactory: Scope.(ParametersHolder) -> MusicDataExtractor = {
    MusicDataExtractorImpl(get<Context>(), get<DurationExtractor>(named("audioDurationExtractor")))
}
