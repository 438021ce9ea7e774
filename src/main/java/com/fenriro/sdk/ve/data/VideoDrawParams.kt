package com.fenriro.sdk.ve.data

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.koin.java.KoinJavaComponent

/**
 * A class that contains parameters for drawing a video on a final video
 * @param scaleType defines how the video is scaled to the final video
 * @param normalizedCropRect defines crop rectangle in UV space [0.0f, 1.0f]
 */
@Parcelize
data class VideoDrawParams(
    val scaleType: VideoScaleType,
    val normalizedCropRect: RectF = RectF(0.0f, 0.0f, 1.0f, 1.0f),
) : Parcelable {

    companion object {
        /**
         * Resolved from Koin on every access, so a Koin definition for VideoDrawParams must exist
         * before this is read.
         */
        val DEFAULT: VideoDrawParams
            get() = KoinJavaComponent.get(VideoDrawParams::class.java)

        /**
         * Gives Java callers the same value through a static getter.
         */
        @JvmStatic
        val default: VideoDrawParams
            get() = DEFAULT
    }
}
