package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * noOfRetries carries the b_2 string "allowedAttemptsPerSession"; all three durations are
 * milliseconds.
 */
data class VeldeVioConfigApi (
    @b_2("timeoutInMs") val timeoutInMs: Long?,
    @b_2("maxDurationInMs") val maxDurationInMs: Long?,
    @b_2("pollingDurationInMs") val pollingDurationInMs: Long?,
    @b_2("allowedAttemptsPerSession") val noOfRetries: Int?,
)
