// Stand-in for the Datadog Android SDK v1 (see Datadog.kt): the configuration the app builds.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite

class Configuration private constructor(val site: DatadogSite) {
    class Builder(logsEnabled: Boolean, tracesEnabled: Boolean, crashReportsEnabled: Boolean, rumEnabled: Boolean) {
        private var site = DatadogSite.US1
        fun trackInteractions(): Builder = this
        fun useSite(site: DatadogSite): Builder = apply { this.site = site }
        fun build(): Configuration = Configuration(site)
    }
}

class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String?,
)
