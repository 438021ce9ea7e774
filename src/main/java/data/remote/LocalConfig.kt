/*
 * Callers pass in only the name and id; the public constructor fixes both version values and sets
 * isDebug to false.
 */
package data.remote

data class LocalConfig private constructor(
    val versionCode: Int,
    val versionName: String,
    val isDebug: Boolean,
    val applicationName: String,
    val appId: String,
) {
    constructor(
        applicationName: String,
        appId: String,
    ) : this(167, "1.9.1", false, applicationName, appId)
}
