/*
 * Builds the camera SDK manager provider for Koin as a FenriroCameraSdkManagerProvider from the
 * application context and two more dependencies resolved from the scope by type.
 */
package com.fenriro.sdk.ve.flow.di

import android.app.Application
import com.fenriro.android.sdk.camera.FenriroCameraSdkManagerProvider
import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraSdkManagerProviderDefinition :
    Function2<Scope, ParametersHolder, CameraSdkManagerProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): CameraSdkManagerProvider {
        // The two bare scope.get() calls take their types from the constructor's parameter
        // positions, so reordering those parameters changes what gets injected.
        return FenriroCameraSdkManagerProvider(
            scope.get<Application>().applicationContext,
            scope.get(),
            scope.get(),
        )
    }
}
