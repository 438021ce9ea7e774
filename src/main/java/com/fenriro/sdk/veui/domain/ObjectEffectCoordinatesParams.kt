/*
 * Holds the position, size, scale and rotation of an object effect and packs them into a Parcel as
 * six floats. writeToParcel and CREATOR share one fixed order: x, y, width, height, scale,
 * rotation. Any new field must be added at the same place in both. The companion also holds named
 * defaults and bounds; its sentinel UNSPECIFIED_COORDINATE is read by
 * getCenterEffectCoordinatesParams.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ObjectEffectCoordinatesParams(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f,
    val scale: Float = 0f,
    val rotation: Float = 0f
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeFloat(scale)
        parcel.writeFloat(rotation)
    }

    companion object {
        /**
         * Sentinel meaning that no position was given; getCenterEffectCoordinatesParams replaces
         * it with a centered value.
         */
        const val UNSPECIFIED_COORDINATE = -1f
        const val SCALE_FACTOR_DEFAULT = 1f
        const val SCALE_FACTOR_MAX = 10f
        const val SCALE_FACTOR_MIN = .2f
        const val SCALE_FACTOR_TEXT_MAX = 2f
        const val SCALE_FACTOR_TEXT_MIN = .05f
        const val ROTATION_DEFAULT = 0f

        @JvmField
        val CREATOR: Parcelable.Creator<ObjectEffectCoordinatesParams> =
            object : Parcelable.Creator<ObjectEffectCoordinatesParams> {
                override fun createFromParcel(parcel: Parcel): ObjectEffectCoordinatesParams {
                    // Arguments are positional, so the six reads must follow the write order
                    // above.
                    return ObjectEffectCoordinatesParams(
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readFloat()
                    )
                }

                override fun newArray(size: Int): Array<ObjectEffectCoordinatesParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
