/*
 * Holds device details. The primary constructor is private, so callers use the four-argument one,
 * which always sets deviceFamily to "android".
 */
package data.remote

data class DeviceInfo private constructor(
    val deviceSessionID: String,
    val devicePlatform: String,
    val deviceLanguage: String,
    val deviceFamily: String,
    val deviceAndroidVersion: String,
) {
    constructor(
        deviceSessionID: String,
        devicePlatform: String,
        deviceLanguage: String,
        deviceAndroidVersion: String,
    ) : this(deviceSessionID, devicePlatform, deviceLanguage, "android", deviceAndroidVersion)
}
