/*
 * Exposes one call that returns the current DeviceInfo for callers needing device details.
 */
package data.remote

interface DeviceInfoProvider {
    fun getDeviceInfo(): DeviceInfo
}
