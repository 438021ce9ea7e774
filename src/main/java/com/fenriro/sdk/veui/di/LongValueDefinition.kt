/*
 * Koin definition that always yields the constant Long 500, regardless of scope or parameters.
 */
package com.fenriro.sdk.veui.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LongValueDefinition : Function2<Scope, ParametersHolder, Long> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Long {
        return 500L
    }
}
