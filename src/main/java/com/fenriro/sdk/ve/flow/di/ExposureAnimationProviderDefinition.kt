/*
 * Provides the camera exposure animation provider for Koin as a SimpleExposureAnimationProvider,
 * which needs nothing from the scope or parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import com.fenriro.sdk.ve.flow.provider.SimpleExposureAnimationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExposureAnimationProviderDefinition :
    Function2<Scope, ParametersHolder, CameraExposureAnimationProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraExposureAnimationProvider {
        return SimpleExposureAnimationProvider()
    }
}
