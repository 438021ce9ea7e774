/*
 * Carries the video ranges and the draft-saving flag into the editor, with hand-written Parcelable
 * support.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.ve.domain.VideoRangeList

data class EditorArgs(
    val videoRanges: VideoRangeList,
    val saveDrafts: Boolean = true
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, and the Boolean is stored as
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(videoRanges, flags)
        parcel.writeInt(if (saveDrafts) 1 else 0)
    }

    class Creator : Parcelable.Creator<EditorArgs> {
        override fun createFromParcel(parcel: Parcel): EditorArgs {
            // This throws if the parcel held no VideoRangeList.
            return EditorArgs(
                videoRanges = parcel.readParcelable<VideoRangeList>(EditorArgs::class.java.classLoader)!!,
                saveDrafts = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<EditorArgs?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * This exposes CREATOR as a static Java field, which Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EditorArgs> = Creator()
    }
}
