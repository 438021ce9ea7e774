/*
 * Non-null domain model holding a store link, the latest and minimum build numbers, and a version
 * string.
 */
package com.zalroria.coto.apis.main.domain.models

data class AppUpdate(
    val playStoreUrl: String,
    val latestBuildNumber: Int,
    val minimumBuildNumber: Int,
    val latestAppVersion: String
)
