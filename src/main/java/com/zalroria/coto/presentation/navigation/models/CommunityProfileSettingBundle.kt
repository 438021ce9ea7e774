/*
 * Carries seven string fields that default to empty and makes them Parcelable by hand.
 * writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel reads them
 * back by position in that same order. Reordering, adding or removing a field means changing both
 * methods together.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcel
import android.os.Parcelable

data class CommunityProfileSettingBundle(
    val availabilityId: String = "",
    val availabilityType: String = "",
    val availabilityTitle: String = "",
    val joiningId: String = "",
    val joiningType: String = "",
    val joiningTitle: String = "",
    val communityId: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availabilityId)
        parcel.writeString(availabilityType)
        parcel.writeString(availabilityTitle)
        parcel.writeString(joiningId)
        parcel.writeString(joiningType)
        parcel.writeString(joiningTitle)
        parcel.writeString(communityId)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommunityProfileSettingBundle> {
        /**
         * Each readString()!! throws NullPointerException on a null string. The fields are
         * non-null, so a parcel written by writeToParcel never triggers this.
         */
        override fun createFromParcel(parcel: Parcel): CommunityProfileSettingBundle {
            return CommunityProfileSettingBundle(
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
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<CommunityProfileSettingBundle?> {
            return arrayOfNulls(size)
        }
    }

}
