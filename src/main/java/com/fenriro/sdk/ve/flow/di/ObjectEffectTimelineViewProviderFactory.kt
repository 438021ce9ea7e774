/*
 * Supplies a new ObjectEffectTimelineViewProviderImpl as a TimelineViewProvider, the same return
 * type as MusicTimelineViewProviderFactory, and needs no dependencies.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineViewProviderImpl
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ObjectEffectTimelineViewProviderFactory: Scope.(ParametersHolder) -> TimelineViewProvider = {
    ObjectEffectTimelineViewProviderImpl()
}
