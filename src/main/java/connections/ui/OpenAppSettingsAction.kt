/*
 * Click callback that logs first and then calls the context's openAppSettings extension.
 */
package connections.ui

import android.content.Context
import app.general.extensions.openAppSettings
import timber.log.Timber

class OpenAppSettingsAction(private val context: Context) : () -> Unit {
    override operator fun invoke() {
        Timber.i("Opening app settings")
        context.openAppSettings()
    }
}
