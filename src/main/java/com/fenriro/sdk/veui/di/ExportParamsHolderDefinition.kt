/*
 * Koin definition that returns a new ExportParamsHolder through its no-argument constructor and
 * touches neither the scope nor the passed parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.ExportParamsHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExportParamsHolderDefinition : Function2<Scope, ParametersHolder, ExportParamsHolder> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ExportParamsHolder {
        return ExportParamsHolder()
    }
}
