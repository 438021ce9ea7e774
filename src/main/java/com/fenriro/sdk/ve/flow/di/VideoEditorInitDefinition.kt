/*
 * Koin definition that launches a GlobalScope coroutine on the IO dispatcher and returns its Job.
 * Once the editor license is initialized, it adds a FenriroAnalyticsReporter to AppAnalytics if
 * the license allows analytics. It then reports VideoEditorInitialized.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.flow.analytics.FenriroAnalyticsReporter
import com.fenriro.sdk.ve.flow.analytics.FlowAnalyticsEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * GlobalScope ties the coroutine to no lifecycle, so the returned Job is the only handle for
 * cancelling it.
 */
internal val VideoEditorInitDefinition: Scope.(ParametersHolder) -> Job = {
    GlobalScope.launch (CoroutineDispatcherProvider.IO) {
        EditorLicenseManager.doWhenInitialized { editorLicense ->
            if (editorLicense.collectAnalytics) {
                AppAnalytics.add(
                    FenriroAnalyticsReporter(
                        sender = get(),
                        sessionSerializer = get(),
                        aspectsProvider = get(),
                    )
                )
            }

            // This report sits outside the analytics check, so it runs whether or not collection
            // is enabled.
            AppAnalytics.report(FlowAnalyticsEvent.VideoEditorInitialized)
        }
    }
}
