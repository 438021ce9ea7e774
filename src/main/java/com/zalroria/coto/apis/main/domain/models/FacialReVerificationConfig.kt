/*
 * Holds the session, per-minute, app-open-day and per-session attempt limits for facial
 * re-verification, with public companion constants as preset values.
 */
package com.zalroria.coto.apis.main.domain.models

data class FacialReVerificationConfig(
    val maxSessionLimit: Long,
    val maxLimitInMinute: Long,
    val lastAppOpenDayLimit: Long,
    val allowedAttemptsPerSession: Int,
) {
    companion object {
        const val MAX_SESSION_LIMIT = 5L
        const val MAX_LIMIT_IN_MINUTE = 60L
        const val LAST_APP_OPEN_DAY = 7L
        const val MAX_ATTEMPT = 3
    }
}
