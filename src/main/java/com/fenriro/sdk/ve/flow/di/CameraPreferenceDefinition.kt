/*
 * Koin definition that creates a CameraPreference bound to the Context resolved from the current
 * scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraPreference
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CameraPreferenceDefinition: Scope.(ParametersHolder) -> CameraPreference = {
    CameraPreference(context = get())
}
