/*
 * Koin factory lambda that returns a new MusicTimelineViewProviderImpl typed as
 * TimelineViewProvider; it has no dependencies and ignores its parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.MusicTimelineViewProviderImpl
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val MusicTimelineViewProviderFactory: Scope.(ParametersHolder) -> TimelineViewProvider = {
    MusicTimelineViewProviderImpl()
}
