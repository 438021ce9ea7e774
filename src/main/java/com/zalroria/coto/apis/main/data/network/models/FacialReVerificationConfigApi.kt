package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Session limit is a count; the other two limits are minutes and days, not milliseconds.
 */
data class FacialReVerificationConfigApi(
    @b_2("max_session_limit") val maxSessionLimit: Long?,
    @b_2("max_limit_in_minutes") val maxLimitInMinute: Long?,
    @b_2("last_app_open_day_limit") val lastAppOpenDayLimit: Long?,
    @b_2("allowedAttemptsPerSession") val allowedAttemptsPerSession: Int?
)
