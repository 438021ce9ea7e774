/*
 * Koin definition that builds a VideoTrimmerSessionProvider from two dependencies resolved from
 * the scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.session.VideoTrimmerSessionProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoTrimmerSessionProviderDefinition : Function2<Scope, ParametersHolder, VideoTrimmerSessionProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): VideoTrimmerSessionProvider {
        // Both arguments are resolved by the constructor's parameter types, so changing those
        // types changes which definitions are looked up.
        return VideoTrimmerSessionProvider(
            scope.get(),
            scope.get()
        )
    }
}
