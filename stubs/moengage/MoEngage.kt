// Stand-in for the MoEngage SDK (engagement and push; not served by any registry): the calls the
// app makes, so that its engagement set-up runs. Nothing is sent anywhere.
package com.moengage.core

import android.app.Application
import android.content.Context
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.NotificationConfig

class MoEngage private constructor(val appId: String) {
    class Builder(private val application: Application, private val appId: String) {
        fun setDataCenter(dataCenter: DataCenter): Builder = this
        fun configureNotificationMetaData(config: NotificationConfig): Builder = this
        fun configureFcm(config: FcmConfig): Builder = this
        fun build(): MoEngage = MoEngage(appId)
    }

    companion object {
        var defaultInstance: MoEngage? = null
            private set

        fun initialiseDefaultInstance(moEngage: MoEngage) {
            defaultInstance = moEngage
        }
    }
}

enum class DataCenter { DATA_CENTER_1, DATA_CENTER_2, DATA_CENTER_3, DATA_CENTER_4 }

object MoECoreHelper {
    fun logoutUser(context: Context) {}
}
