/*
 * Builds a CameraTimerActionProvider around the CameraTimerStateProvider found in the calling
 * scope, and ignores the passed parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If the scope has no CameraTimerStateProvider binding, Koin fails to create this provider.
 */
internal val CameraTimerActionProviderFactory: Scope.(ParametersHolder) -> CameraTimerActionProvider = {
    CameraTimerActionProvider(
        get<CameraTimerStateProvider>()
    )
}
