package com.fenriro.sdk.ve.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A class that contains information about the type of background video.
 */
sealed class VideoBackgroundType : Parcelable {

    /**
     * A blurred background
     *
     * @property percent blur strength
     */
    @Parcelize
    data class Blur(val percent: Float) : VideoBackgroundType()

    /**
     * A black solid color background
     */
    @Parcelize
    object Black : VideoBackgroundType()
}
