/*
 * Declares how an Exact resolution, or a raw resolution number, is adjusted and turned into a Size
 * for an aspect ratio.
 */
package com.fenriro.sdk.core

import android.util.Size

interface MediaSizeResolver {
    fun resolveResolution(resolution: VideoResolution.Exact): VideoResolution.Exact

    fun resolveSize(
        resolution: VideoResolution.Exact,
        aspectRatio: AspectRatio
    ): Size

    fun resolveSize(
        resolution: Int,
        aspectRatio: AspectRatio
    ): Size
}
