/*
 * Sets up the MoEngage SDK's default instance for the given application when called as an
 * AppInitializer. The push-notification settings come from the supplied PushNotificationConfig, or
 * from a default one when none is given. They are copied into MoEngage's NotificationConfig, then
 * FCM is configured and the data center is set. The built configuration is handed to MoEngage in a
 * single call at the end.
 */
package analytics.moengage

import android.app.Application
import app.data.impl.SessionStoreImpl
import app.notification3.PushNotificationConfig
import app.tracking.AppInitializer
import data.remote.SessionStore
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.NotificationConfig
import javax.inject.Inject

class MoEngageInitializer @Inject constructor(
    sessionStoreImpl: SessionStoreImpl,
) : AppInitializer {


    private val sdk: SessionStore = sessionStoreImpl

    override fun initialize(application: Application, config: PushNotificationConfig?) {
        // A null config falls back to a default-constructed PushNotificationConfig, so the builder
        // never reads settings from null.
        val config = config ?: PushNotificationConfig()

        val builder = MoEngage.Builder(application, "YOUR_MOENGAGE_APP_ID")
            .setDataCenter(DataCenter.DATA_CENTER_1)
            .configureNotificationMetaData(
                NotificationConfig(
                    smallIcon = config.smallIcon,
                    largeIcon = config.largeIcon,
                    notificationColor = config.notificationColor,
                    isMultipleNotificationInDrawerEnabled = config.isMultipleNotificationInDrawerEnabled,
                    isBuildingBackStackEnabled = config.isBuildingBackStackEnabled,
                    isLargeIconDisplayEnabled = config.isLargeIconDisplayEnabled,
                )
            )
            .configureFcm(FcmConfig(true))
            .build()

        // Nothing reaches the SDK until the built configuration is passed here.
        MoEngage.initialiseDefaultInstance(builder)

    }

}
