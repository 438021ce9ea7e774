/*
 * Koin factory lambda that ignores its ParametersHolder and returns a new
 * EmptyVoiceRecordTimerAnimationProvider as the AnimationProvider; it needs nothing from the
 * scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.EmptyVoiceRecordTimerAnimationProvider
import com.fenriro.sdk.core.data.AnimationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AnimationProviderFactory: Scope.(ParametersHolder) -> AnimationProvider = {
    EmptyVoiceRecordTimerAnimationProvider()
}
