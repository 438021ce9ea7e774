/*
 * Implements AnalyticsTracker on top of the MoEngage SDK, and every SDK call it makes receives the
 * injected application context. start records the app status as INSTALL, flush records it as
 * UPDATE, setAlias passes the alias to MoEngage as the unique user ID, and stop logs the current
 * user out of MoEngage.
 */
package app.analytics2

import android.content.Context
import app.tracking.AnalyticsTracker
import com.moengage.core.MoECoreHelper
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.model.AppStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class MoEngageAnalyticsHandler @Inject constructor(
    @ApplicationContext private val context: Context,
) : AnalyticsTracker {

    override fun start() {
        MoEAnalyticsHelper.setAppStatus(context, AppStatus.INSTALL)
    }

    override fun stop() {
        //Log out user
        MoECoreHelper.logoutUser(context)
    }

    override fun flush() {
        MoEAnalyticsHelper.setAppStatus(context, AppStatus.UPDATE)
    }

    override fun isEnabled(): Boolean = false

    override fun setAlias(alias: String) {
        MoEAnalyticsHelper.setUniqueId(context, alias)
    }

    override fun track(
        eventName: String,
        properties: Map<String, Any>?,
        eventId: String,
        eventLevel: Boolean
    ) {
        return
    }

}
