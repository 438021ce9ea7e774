/*
 * Wraps a single interest string so it can travel inside an Interest interaction. writeToParcel
 * stores only that string, and CREATOR reads it back as the sole constructor argument.
 */
package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable

data class InterestData(
    val interest: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(interest)
    }

    companion object CREATOR : Parcelable.Creator<InterestData> {
        override fun createFromParcel(parcel: Parcel): InterestData {
            return InterestData(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<InterestData?> {
            return arrayOfNulls(size)
        }
    }
}
