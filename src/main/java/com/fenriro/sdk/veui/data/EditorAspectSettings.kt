/*
 * Defines the aspect-ratio choices offered by the editor, each pairing an icon resource with an
 * AspectRatio given as width divided by height, and with textRes defaulting to 0. The four fixed
 * ratios are singleton objects with constant values. Free and Original are classes whose ratio
 * starts from the injected default provider and can be changed later. Original replaces that ratio
 * with one measured from the first video's metadata.
 */
package com.fenriro.sdk.veui.data

import android.content.Context
import android.net.Uri

import androidx.annotation.Keep

import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.aspect.AspectSettings

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Keep
sealed class EditorAspectSettings(
    override val iconRes: Int,
    override val textRes: Int = 0
) : AspectSettings {

    @Keep
    class Free() : EditorAspectSettings(R.drawable.ic_aspects_free), KoinComponent {

        /**
         * Koin resolves this lazily, but the aspectRatio initializer below reads it during
         * construction, so Koin must already provide an AspectRatioProvider when an instance is
         * created.
         */
        private val defaultAspectRatioProvider: AspectRatioProvider by inject()

        override var aspectRatio: AspectRatio = defaultAspectRatioProvider.provide()
            private set

        /**
         * This delegates to the primary constructor first, so the default provider is still
         * queried before the given ratio overwrites its result.
         */
        constructor(aspectRatio: AspectRatio) : this() {
            this.aspectRatio = aspectRatio
        }

        fun setAspect(aspectRatio: AspectRatio) {
            this.aspectRatio = aspectRatio
        }
    }

    @Keep
    object _16_9 : EditorAspectSettings(R.drawable.ic_aspect_16_9) {
        /**
         * Width over height, so 16/9 is about 1.778; portrait ratios such as 9/16 fall below 1.
         */
        override val aspectRatio: AspectRatio = AspectRatio(16.0 / 9.0)
    }

    @Keep
    object _9_16 : EditorAspectSettings(R.drawable.ic_aspect_9_16) {
        override val aspectRatio: AspectRatio = AspectRatio(9.0 / 16.0)
    }

    @Keep
    object _4_3 : EditorAspectSettings(R.drawable.ic_aspect_4_3) {
        override val aspectRatio: AspectRatio = AspectRatio(4.0 / 3.0)
    }

    @Keep
    object _4_5 : EditorAspectSettings(R.drawable.ic_aspect_4_5) {
        override val aspectRatio = AspectRatio(4.0 / 5.0)
    }

    @Keep
    class Original() : EditorAspectSettings(R.drawable.ic_aspect_original), KoinComponent {

        private val appContext: Context by inject()
        private val defaultAspectRatioProvider: AspectRatioProvider by inject()

        override var aspectRatio: AspectRatio = defaultAspectRatioProvider.provide()
            private set

        constructor(aspectRatio: AspectRatio) : this() {
            this.aspectRatio = aspectRatio
        }

        fun setVideoRanges(videoRanges: List<VideoRecordRange>) {
            // Only the first range's source is measured. An empty list falls back to the empty
            // Uri. If no metadata is returned, the method exits and leaves the ratio unchanged.
            val sourceUri = videoRanges.firstOrNull()?.sourceUri ?: Uri.EMPTY
            // Width and height as displayed, taking the video rotation into account
            val (width, height) = FileMetadataRetriever.getForUri(appContext, sourceUri)?.use {
                // A rotation of 90 or 270 swaps the axes: a 1920x1080 stream stored at 90 degrees
                // displays as 1080x1920, giving 0.5625.
                when (it.videoRotationDegrees) {
                    90, 270 -> it.height to it.width
                    else -> it.width to it.height
                }
            } ?: return
            // Both dimensions are nullable here, and !! throws a NullPointerException if either is
            // missing.
            val aspectRatio = width!!.toDouble() / height!!
            // A height of 0 gives Infinity, or NaN when the width is also 0; both are skipped so
            // the previous ratio stays.
            if (!aspectRatio.isInfinite() && !aspectRatio.isNaN()) {
                this.aspectRatio = AspectRatio(aspectRatio)
            }
        }
    }
}
