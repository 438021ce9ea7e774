// Stand-in for the MoEngage SDK (see MoEngage.kt): the analytics helper that the app's MoEngage
// tracker calls, and the app status it reports. Nothing is sent anywhere.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.model.AppStatus

object MoEAnalyticsHelper {
    fun setAppStatus(context: Context, status: AppStatus) {}
    fun setUniqueId(context: Context, uniqueId: Any) {}
}
