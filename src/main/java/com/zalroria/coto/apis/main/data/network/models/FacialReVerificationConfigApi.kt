/*
 * Holds facial re-verification limits that Gson parses from snake_case JSON keys, except
 * allowedAttemptsPerSession, whose key is camelCase; any absent key leaves its property null.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class FacialReVerificationConfigApi(
    @SerializedName("max_session_limit") val maxSessionLimit: Long?,
    @SerializedName("max_limit_in_minutes") val maxLimitInMinute: Long?,
    @SerializedName("last_app_open_day_limit") val lastAppOpenDayLimit: Long?,
    @SerializedName("allowedAttemptsPerSession") val allowedAttemptsPerSession: Int?
)
