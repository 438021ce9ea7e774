/*
 * Koin definition that ignores its scope and parameters and builds a new AppAnalytics.Reporter on
 * each call.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.analytics.AppAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AppAnalyticsReporterDefinition: (Scope, ParametersHolder) -> AppAnalytics.Reporter = { _: Scope, _: ParametersHolder ->
    AppAnalytics.Reporter()
}
