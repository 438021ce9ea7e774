/*
 * Looks up exact video resolutions by size, falling back to Original or to -1 when no exact entry
 * matches.
 */
package com.fenriro.sdk.core.ext

import com.fenriro.sdk.core.VideoResolution

object VideoResolutionUtils {
    @JvmStatic
    fun anyBySize(sizeP: Int): VideoResolution {
        return VideoResolution.Exact.entries.firstOrNull { it.size == sizeP } ?: VideoResolution.Original
    }

    @JvmStatic
    fun findBitrate(sizeP: Int): Int {
        return VideoResolution.Exact.entries.find { it.size == sizeP }?.bitrateBps ?: -1
    }
}
