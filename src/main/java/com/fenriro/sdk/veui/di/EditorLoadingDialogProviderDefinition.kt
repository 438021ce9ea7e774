/*
 * Koin definition that creates an EditorLoadingDialogProvider as the LoadingDialogProvider; the
 * module registers it as a single, so one instance is shared.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.loading.EditorLoadingDialogProvider
import com.fenriro.sdk.veui.ui.loading.LoadingDialogProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val EditorLoadingDialogProviderDefinition: (Scope, ParametersHolder) -> LoadingDialogProvider =
    {
        _: Scope, _: ParametersHolder -> EditorLoadingDialogProvider()
    }
