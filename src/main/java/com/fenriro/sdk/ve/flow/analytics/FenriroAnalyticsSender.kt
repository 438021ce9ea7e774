/*
 * Sends analytics events through the native license utilities library. Each instance tries to load
 * the library once when it is built, and a failure is logged and turns send into a no-op. The
 * license manager is created from the token only on the first send.
 */
package com.fenriro.sdk.ve.flow.analytics

import android.util.Log

import com.fenriro.sdk.core.AnalyticsSender
import com.fenriro.sdk.x_license_utils.LicenseEvents
import com.fenriro.sdk.x_license_utils.LicenseManager
import com.fenriro.sdk.x_license_utils.LicenseManagers

internal class FenriroAnalyticsSender(token: String) : AnalyticsSender {

    private val isInitialized = try {
        System.loadLibrary("bnb_license_utils")
        true
    } catch (e: UnsatisfiedLinkError) {
        Log.e(TAG, "Cannot find bnb_license_utils lib", e)
        false
    }

    /**
     * NONE mode skips synchronization, so the first access is expected to happen on one thread.
     */
    private val analyticsLicenseManager: LicenseManager? by lazy(
        mode = LazyThreadSafetyMode.NONE
    ) {
        LicenseManagers.create(token)
    }

    override fun send(key: String, value: String) {
        // The lazy manager is created only when the library loaded, so a failed load never calls
        // LicenseManagers.
        if (isInitialized) LicenseEvents.sendEvent(analyticsLicenseManager, key, value)
    }

    companion object {
        private const val TAG = "FenriroAnalyticsSender"
    }
}
