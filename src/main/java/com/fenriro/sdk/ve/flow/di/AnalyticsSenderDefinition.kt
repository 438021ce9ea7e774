/*
 * Koin definition that builds the AnalyticsSender: a FenriroAnalyticsSender with the
 * "fenriroToken" binding when the editor license allows analytics, otherwise an
 * EmptyAnalyticsSender.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.AnalyticsSender
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.flow.analytics.FenriroAnalyticsSender
import com.fenriro.sdk.ve.flow.analytics.EmptyAnalyticsSender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal val AnalyticsSenderDefinition: Scope.(ParametersHolder) -> AnalyticsSender = {
    if (EditorLicenseManager.license.collectAnalytics) {
        FenriroAnalyticsSender(
            token = get(named("fenriroToken")),
        )
    } else {
        EmptyAnalyticsSender()
    }
}
