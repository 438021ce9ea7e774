/*
 * Reports device details, and each call makes a fresh session ID from a random UUID's hash, using
 * integer division and abs. For example, a hash of -1234567 becomes 1234.
 */
package com.zalroria.coto.analytics.pixel.models

import android.os.Build
import data.remote.DeviceInfo
import data.remote.DeviceInfoProvider
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

class DeviceInfoImpl : DeviceInfoProvider {
    override fun getDeviceInfo(): DeviceInfo =
        DeviceInfo(
            deviceSessionID = (abs(UUID.randomUUID().hashCode() / DIVISION_NUMBER).toString()),
            devicePlatform = "${Build.MODEL}, ${Build.MANUFACTURER}",
            deviceLanguage = Locale.getDefault().language,
            deviceAndroidVersion = Build.VERSION.SDK_INT.toString(),
        )
}

private const val DIVISION_NUMBER = 1000
