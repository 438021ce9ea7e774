/*
 * Supplies the camera timer update provider for Koin as an EmptyCameraTimerUpdateProvider, built
 * without anything from the scope or parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.ve.flow.provider.EmptyCameraTimerUpdateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object CameraTimerUpdateProviderDefinition :
    Function2<Scope, ParametersHolder, CameraTimerUpdateProvider> {

    override fun invoke(scope: Scope, params: ParametersHolder): CameraTimerUpdateProvider {
        // A new instance is returned on every call.
        return EmptyCameraTimerUpdateProvider()
    }
}
