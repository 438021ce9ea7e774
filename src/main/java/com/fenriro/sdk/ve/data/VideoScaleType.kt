/*
 * Parcelable scaling choice: crop to centre, or fit inside over a given background type.
 */
package com.fenriro.sdk.ve.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class VideoScaleType : Parcelable {
    @Parcelize
    object CenterCrop : VideoScaleType()

    @Parcelize
    data class CenterInside(val backgroundType: VideoBackgroundType) : VideoScaleType()
}
