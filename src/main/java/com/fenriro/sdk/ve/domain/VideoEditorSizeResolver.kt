/*
 * Turns a resolution and an aspect ratio into an output Size with even sides, after capping the
 * resolution by the editor license. The Exact overloads pass through resolveByToken, which drops
 * to VGA360 on an expired token and to HD without FHD support. The Int overload skips that cap.
 * provideForAspect treats the number as the short side and derives the long side from the aspect.
 */
package com.fenriro.sdk.ve.domain

import android.util.Size
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.getForOrientation
import com.fenriro.sdk.core.isVerticalOrientation
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import kotlin.math.roundToInt

internal class VideoEditorSizeResolver(private val aspectRatioProvider: AspectRatioProvider) :
    MediaSizeResolver {

    private val supportsFHD: Boolean
        get() = EditorLicenseManager.license.supportsFHD

    private fun provideForAspect(size: Int, aspectRatio: AspectRatio): Size {
        val width = size.toDouble()
        // A zero aspect is replaced by the provider's aspect.
        val aspect = aspectRatio.aspect.takeIf { it != 0.0 } ?: aspectRatioProvider.provide().aspect

        // Size computed for the provider's aspect ratio in the requested orientation
        val fallbackSize by lazy(LazyThreadSafetyMode.NONE) {
            // Built only when an extreme-aspect branch or a zero side reads it.
            aspectRatioProvider.provide()
                .getForOrientation(aspectRatio.isVerticalOrientation)
                .let {
                    provideForAspect(size, it)
                }
        }
        val _width: Double
        val _height: Double
        when {
            // For ratios of 0.5 or less, the fallback height is kept, so aspect 0.25 with height
            // 1280 gives width 320.
            aspect <= 0.5 -> {
                val height = fallbackSize.height.toDouble()
                _width = aspect * height
                _height = height
            }
            // Here size is the width, so size 720 at aspect 0.5625 gives height 1280.
            aspect < 1.0 -> {
                _width = width
                _height = width / aspect
            }
            // For ratios of 2.0 or more, the fallback width is kept and the height is derived from
            // it.
            aspect >= 2.0 -> {
                val _width2 = fallbackSize.width.toDouble()
                _width = _width2
                _height = _width2 / aspect
            }
            else -> {
                // For ratios from 1.0 up to 2.0, size is the height, so 720 at 16/9 gives width
                // 1280.
                _width = aspect * width
                _height = width
            }
        }
        val round: Size = Size(
            _width.roundToInt().scaleToEven(),
            _height.roundToInt().scaleToEven()
        )
        // A side that rounds to zero yields the provider-based size instead.
        return round.takeIf { it.width != 0 && it.height != 0 } ?: fallbackSize
    }

    private fun resolveByToken(resolution: VideoResolution.Exact): VideoResolution.Exact {
        var size = resolution
        when {
            // An expired token takes precedence and forces VGA360 whatever was asked.
            EditorLicenseManager.isTokenExpired() -> size = VideoResolution.Exact.VGA360

            // Only values ordered above HD are lowered; lower ones pass unchanged.
            !supportsFHD && (size.compareTo(VideoResolution.Exact.HD) > 0) -> size = VideoResolution.Exact.HD
        }
        return size
    }

    /**
     * An odd positive value is bumped, so 405 becomes 406.
     */
    private fun Int.scaleToEven() = if ((this % 2) == 1) this + 1 else this

    override fun resolveResolution(resolution: VideoResolution.Exact) = resolveByToken(resolution)

    override fun resolveSize(resolution: VideoResolution.Exact, aspectRatio: AspectRatio): Size =
        provideForAspect(resolveByToken(resolution).size, aspectRatio)

    override fun resolveSize(resolution: Int, aspectRatio: AspectRatio): Size =
        provideForAspect(resolution, aspectRatio)

}
