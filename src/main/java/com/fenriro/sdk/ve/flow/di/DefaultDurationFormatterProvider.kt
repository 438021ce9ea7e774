/*
 * Supplies a DurationFormatter with default construction, ignoring both the scope and any
 * injection parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultDurationFormatterProvider : (Scope, ParametersHolder) -> DurationFormatter {
    override fun invoke(scope: Scope, params: ParametersHolder): DurationFormatter =
        DurationFormatter()
}
