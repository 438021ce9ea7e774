// Stand-in for the Datadog Android SDK v1 (not served by any registry): the calls the app makes,
// so that its logging and monitoring set-up runs. Nothing is sent anywhere; log lines go to
// standard output.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import okhttp3.Interceptor
import okhttp3.Response

object Datadog {
    var isInitialized: Boolean = false
        private set

    fun initialize(context: Context, credentials: Credentials, configuration: Configuration, trackingConsent: TrackingConsent) {
        isInitialized = true
    }
}

enum class DatadogSite { US1, US3, US5, EU1, AP1, US1_FED }

/** Passes each request on unchanged. */
class DatadogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
