/*
 * Holds a preview's outcome, whether the selection changed and which Uri, and writes it to and
 * rebuilds it from a Parcel.
 */
package com.fenriro.sdk.gallery.ui.preview

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

internal data class PreviewResult(val selectionChanged: Boolean, val uri: Uri) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The boolean is stored as an int, 1 or 0.
            writeInt(if (selectionChanged) 1 else 0)
            writeParcelable(uri, flags)
        }
    }

    class Creator : Parcelable.Creator<PreviewResult> {
        /**
         * Fields are read in write order, flag then Uri; any nonzero int means true, and the !!
         * throws if the Uri comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = PreviewResult(parcel.readInt() != 0, parcel.readParcelable<Uri>(PreviewResult::class.java.classLoader)!!)
        override fun newArray(size: Int): Array<PreviewResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewResult> = Creator()
    }
}
