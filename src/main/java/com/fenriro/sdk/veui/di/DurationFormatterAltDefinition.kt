/*
 * Koin definition producing a new DurationFormatter; its return type is inferred from the
 * expression rather than written out.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DurationFormatterAltDefinition : Function2<Scope, ParametersHolder, DurationFormatter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) = DurationFormatter()
}
