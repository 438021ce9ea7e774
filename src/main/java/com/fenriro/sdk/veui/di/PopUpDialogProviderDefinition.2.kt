package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.veui.ui.drafts.DraftOptionsDialogProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that ignores its parameters; every invocation returns a new provider.
 */
internal object PopUpDialogProviderDefinition : Function2<Scope, ParametersHolder, PopUpDialogProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = DraftOptionsDialogProvider()
}
