/*
 * Koin definition that builds a TrackDataValidatorImpl around the DurationExtractor registered
 * under the qualifier "audioDurationExtractor".
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.data.TrackDataValidatorImpl
import com.fenriro.sdk.core.media.DurationExtractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TrackDataValidatorDefinition : Function2<Scope, ParametersHolder, TrackDataValidator> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TrackDataValidator {
        // The lookup is by name, so an unqualified DurationExtractor is not picked up, and the
        // qualifier string must match its registration exactly.
        val audioDurationExtractor: DurationExtractor =
            scope.get(named("audioDurationExtractor"))

        return TrackDataValidatorImpl(audioDurationExtractor)
    }
}
