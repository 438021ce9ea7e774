/*
 * Koin definition function that creates a new DraftNameGenerator on each call and ignores both the
 * scope and the passed parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.domain.DraftNameGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DraftNameGeneratorDefinition : Function2<Scope, ParametersHolder, DraftNameGenerator> {
    override fun invoke(scope: Scope, holder: ParametersHolder): DraftNameGenerator {
        return DraftNameGenerator()
    }
}
