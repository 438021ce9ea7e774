/*
 * A selectable gender entry that can be written to and rebuilt from a Parcel. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: id, title, then
 * selection flag.
 */
package com.zalroria.coto.genderselection.main.models

import android.os.Parcel
import android.os.Parcelable

data class GenderModel(val itemId: Int, val title: String, val isSelected: Boolean = false) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(itemId)
            writeString(title)
            // The flag is stored as 1 or 0 and read back as true when the value is non-zero.
            writeInt(if (isSelected) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenderModel> {
        override fun createFromParcel(parcel: Parcel): GenderModel = GenderModel(parcel)

        override fun newArray(size: Int): Array<GenderModel?> = arrayOfNulls(size)
    }
}
