package com.fenriro.sdk.veui.domain

import android.util.Range

/**
 * Rules for trim tool
 *
 * @param maxVideoDurationMs maximum video duration in milliseconds
 * @param minVideoDurationMs minimum video duration in milliseconds
 * @param minItemDurationMs minimum VE item duration in milliseconds
 */
data class TrimRule(
    val maxVideoDurationMs: Long,
    val minVideoDurationMs: Long,
    val minItemDurationMs: Long,
    val durationRange: Range<Long> = Range(minVideoDurationMs, maxVideoDurationMs)
)
