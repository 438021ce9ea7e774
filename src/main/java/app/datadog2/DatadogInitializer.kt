/*
 * Configures and starts the Datadog SDK with logs, traces, crash reports and RUM enabled on the
 * US1 site, then registers a global RUM monitor. All of this runs in the constructor, so creating
 * an instance is what initializes monitoring.
 */
package app.datadog2

import android.content.Context
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor

class DatadogInitializer(context: Context) {
    /**
     * Consent is granted up front, so data is collected and uploaded without a prompt. The RUM
     * monitor is built only after initialize, and it is registered only if no global monitor is
     * present yet.
     */
    init {
        // Both sides are the same literal, so this branch runs every time the class is
        // constructed.
        if ("prod" == "prod") {
            // === Configuration Datadog ===
            val configuration = Configuration
                .Builder(
                    logsEnabled = true,
                    tracesEnabled = true,
                    crashReportsEnabled = true,
                    rumEnabled = true
                )
                .trackInteractions()
                .useSite(DatadogSite.US1)
                .build()

            // === Initialisation ===
            Datadog.initialize(
                context,
                Credentials(
                    clientToken = "<DATADOG_CLIENT_TOKEN>",
                    envName = "release",
                    variant = "prod",
                    rumApplicationId = "<DATADOG_RUM_APPLICATION_ID>",
                    serviceName = "Android:com.example.app:prod:release"
                ),
                configuration,
                TrackingConsent.GRANTED, // ou NOT_GRANTED si tu veux demander le consentement
            )

            // === Activation du RUM Monitor global ===
            GlobalRum.registerIfAbsent(RumMonitor.Builder().build())
        }
    }
}
