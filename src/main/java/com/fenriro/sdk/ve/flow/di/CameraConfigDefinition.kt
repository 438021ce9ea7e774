/*
 * Koin definition that returns a new CameraConfig with default values.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraConfigDefinition : Function2<Scope, ParametersHolder, CameraConfig> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraConfig {
        // No parameters are read, so every instance built here starts out the same.
        return CameraConfig()
    }
}
