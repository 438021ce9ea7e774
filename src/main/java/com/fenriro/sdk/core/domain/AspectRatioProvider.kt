package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.AspectRatio

/**
 * Supplies the aspect ratio that a new video starts with.
 */
fun interface AspectRatioProvider {
    fun provide(): AspectRatio
}
