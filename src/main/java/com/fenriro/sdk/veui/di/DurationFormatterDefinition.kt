/*
 * Koin definition that returns a newly constructed DurationFormatter, built the same way as in
 * DurationFormatterAltDefinition.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DurationFormatterDefinition : Function2<Scope, ParametersHolder, DurationFormatter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DurationFormatter {
        return DurationFormatter()
    }
}
