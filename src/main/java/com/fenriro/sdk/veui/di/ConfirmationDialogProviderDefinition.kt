/*
 * Koin definition that supplies EditorConfirmationDialogProvider wherever a
 * ConfirmationDialogProvider is requested.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.alert.EditorConfirmationDialogProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfirmationDialogProviderDefinition : Function2<Scope, ParametersHolder, ConfirmationDialogProvider> {

    /**
     * Reads no dependencies or parameters and returns a new instance on each invocation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfirmationDialogProvider =
        EditorConfirmationDialogProvider()
}
