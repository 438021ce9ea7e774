/*
 * Koin definition that produces a new SharingActionHandler from its no-argument constructor and
 * ignores both the scope and the parameters holder.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.ui.sharing.SharingActionHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharingActionHandlerDefinition : Function2<Scope, ParametersHolder, SharingActionHandler> {
    override fun invoke(scope: Scope, holder: ParametersHolder): SharingActionHandler {
        return SharingActionHandler()
    }
}
