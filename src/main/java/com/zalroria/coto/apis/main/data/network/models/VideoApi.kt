package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Int milliseconds cap near 2,147,483,647 ms, about 24.8 days, unlike Long durations elsewhere.
 */
data class VideoApi (
    @b_2("maxDurationInMs") val maxDurationInMs: Int?
)
