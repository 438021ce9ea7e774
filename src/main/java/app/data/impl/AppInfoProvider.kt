/*
 * Reports the app's label and package name as local config, read from the context on each call.
 */
package app.data.impl

import android.content.Context
import data.remote.LocalConfig
import data.remote.LocalConfigProvider

/**
 * Supplies app identity from Android resources.
 */
class AppInfoProvider(private val context: Context) : LocalConfigProvider {

    override fun getLocalConfig(): LocalConfig = LocalConfig(
        applicationName = with(context.applicationInfo) {
            // Label id 0 means there is no string resource, so the raw label text is used.
            if (labelRes == 0) nonLocalizedLabel.toString()
            else context.getString(labelRes)
        },
        appId = context.packageName,
    )
}
