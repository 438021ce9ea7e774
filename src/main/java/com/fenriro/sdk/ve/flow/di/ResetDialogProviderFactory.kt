/*
 * Creates a CameraResetDialogProvider for Koin, passing it the one dependency that Koin resolves
 * from the scope by the constructor's parameter type.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.cameraui.ui.alert.CameraResetDialogProvider
import com.fenriro.sdk.cameraui.ui.alert.ResetDialogProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResetDialogProviderFactory : Function2<Scope, ParametersHolder, ResetDialogProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): ResetDialogProvider {
        return CameraResetDialogProvider(scope.get())
    }
}
