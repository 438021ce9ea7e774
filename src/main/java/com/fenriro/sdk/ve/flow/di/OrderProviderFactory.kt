/*
 * Gives Koin a new EmptyOrderProvider per call; the return type is inferred, so it must stay an
 * OrderProvider to compile.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.ve.flow.provider.EmptyOrderProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OrderProviderFactory : Function2<Scope, ParametersHolder, OrderProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder) = EmptyOrderProvider()
}
