/*
 * Koin definition that creates a CameraSessionProvider, taking its session parameters from the
 * sessionParamsProvider the scope resolves.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.session.CameraSessionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CameraSessionProviderDefinition: Scope.(ParametersHolder) -> CameraSessionProvider = {
    CameraSessionProvider(sessionParamsProvider = get())
}
