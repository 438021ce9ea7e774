/*
 * Runs every injected AppInitializer in turn with the same application and config, and the config
 * may be null.
 */
package app.tracking

import android.app.Application
import app.notification3.PushNotificationConfig
import javax.inject.Inject

internal class CompositeAppInitializer @Inject constructor(private val initializers: Set<@JvmSuppressWildcards AppInitializer>) :
    AppInitializer {

    override fun initialize(application: Application, config: PushNotificationConfig?) {
        initializers.forEach {
            it.initialize(application, config)
        }
    }
}
