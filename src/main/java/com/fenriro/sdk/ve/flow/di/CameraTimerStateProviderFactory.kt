/*
 * Supplies a new DefaultTimerStateProvider as the CameraTimerStateProvider, which is the type
 * CameraTimerActionProviderFactory looks up; it has no dependencies of its own.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.ve.flow.provider.DefaultTimerStateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CameraTimerStateProviderFactory: Scope.(ParametersHolder) -> CameraTimerStateProvider = {
    DefaultTimerStateProvider()
}
