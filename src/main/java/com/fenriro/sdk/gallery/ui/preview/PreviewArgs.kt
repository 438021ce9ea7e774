/*
 * Carries one media item's preview details and flattens them into a Parcel. A Parcel is read back
 * by position, so createFromParcel must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.fenriro.sdk.gallery.ui.preview

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Size

data class PreviewArgs(
    val requestKey: String,
    val isSelected: Boolean,
    val uri: Uri,
    val mediaSize: Size,
    val isVideo: Boolean,
    val thumbPos: Rect
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(requestKey)
            // Booleans go in as 1 or 0, and any nonzero int reads back as true.
            writeInt(if (isSelected) 1 else 0)
            writeParcelable(uri, flags)
            writeSize(mediaSize)
            writeInt(if (isVideo) 1 else 0)
            writeParcelable(thumbPos, flags)
        }
    }

    class Creator : Parcelable.Creator<PreviewArgs> {

        override fun createFromParcel(parcel: Parcel): PreviewArgs = parcel.run {
            // Each !! turns a missing value in the parcel into a NullPointerException.
            PreviewArgs(
                requestKey = readString()!!,
                isSelected = readInt() != 0,
                uri = readParcelable(PreviewArgs::class.java.classLoader)!!,
                mediaSize = readSize()!!,
                isVideo = readInt() != 0,
                thumbPos = readParcelable(PreviewArgs::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PreviewArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewArgs> = Creator()
    }
}
