/*
 * Carries a single duration limit, measured in milliseconds as an Int.
 */
package com.zalroria.coto.apis.main.domain.models

data class Video(
    val maxDurationMs: Int
)
