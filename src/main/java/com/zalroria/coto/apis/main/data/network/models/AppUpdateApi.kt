/*
 * Gson fills this from JSON with a store URL, the latest and minimum build numbers and a version
 * string, and any missing key leaves its field null.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class AppUpdateApi(
    @SerializedName("playStoreUrl") val playStoreUrl: String?,
    @SerializedName("latest_build_number") val latestBuildNumber: Int?,
    @SerializedName("minimum_build_number") val minimumBuildNumber: Int?,
    @SerializedName("latest_android_app_version") val latestAppVersion: String?
)
