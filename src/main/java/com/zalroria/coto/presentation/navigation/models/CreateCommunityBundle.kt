/*
 * Holds seven non-null strings describing a community, each defaulting to empty, and flattens them
 * to a Parcel by hand. Writes and reads match by position only. If writeToParcel swapped
 * communityType and joiningType, createFromParcel would silently put each value in the other's
 * field.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcel
import android.os.Parcelable

data class CreateCommunityBundle(
    val communityImageUri: String = "",
    val communityName: String = "",
    val description: String = "",
    val communityType: String = "",
    val joiningType: String = "",
    val communityTypeName: String = "",
    val joiningTypeName: String = ""
) : Parcelable {

    /**
     * The write order here must stay exactly the order used by the constructor call in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communityImageUri)
        parcel.writeString(communityName)
        parcel.writeString(description)
        parcel.writeString(communityType)
        parcel.writeString(joiningType)
        parcel.writeString(communityTypeName)
        parcel.writeString(joiningTypeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateCommunityBundle> {
        /**
         * The arguments are passed by position, so the read at index n fills the n-th constructor
         * parameter.
         */
        override fun createFromParcel(parcel: Parcel): CreateCommunityBundle {
            return CreateCommunityBundle(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        /**
         * The array starts all-null, and its elements are assigned afterwards.
         */
        override fun newArray(size: Int): Array<CreateCommunityBundle?> {
            return arrayOfNulls(size)
        }
    }
}
