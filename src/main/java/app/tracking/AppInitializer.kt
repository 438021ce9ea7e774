package app.tracking

import android.app.Application
import app.notification3.PushNotificationConfig

/**
 * A customized Application class initializer with a given Application instance.
 */
interface AppInitializer {
    /**
     * config may be null, and each implementation must handle that.
     */
    fun initialize(application: Application, config: PushNotificationConfig?)
}
