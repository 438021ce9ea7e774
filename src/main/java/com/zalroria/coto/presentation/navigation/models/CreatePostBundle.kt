/*
 * Bundles six strings, from communityId to fromType, into a hand-written Parcelable whose writes
 * and reads line up one to one by position. Empty strings are the defaults, and because the fields
 * are never null, every readString()!! gets a value when the parcel comes from writeToParcel.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcel
import android.os.Parcelable

data class CreatePostBundle(
    val communityId: String = "",
    val channelId: String = "",
    val contentType: String = "",
    val mediaUri: String = "",
    val thumbnailUri: String = "",
    val fromType: String = ""
) : Parcelable {

    // Required: Write to parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The sequence is communityId, channelId, contentType, mediaUri, thumbnailUri, fromType,
        // and createFromParcel consumes the values in that sequence.
        parcel.writeString(communityId)
        parcel.writeString(channelId)
        parcel.writeString(contentType)
        parcel.writeString(mediaUri)
        parcel.writeString(thumbnailUri)
        parcel.writeString(fromType)
    }

    // Required: Describe contents (return 0 for most cases)
    override fun describeContents(): Int {
        return 0
    }

    // Required: Companion object
    companion object CREATOR : Parcelable.Creator<CreatePostBundle> {

        /**
         * Six reads fill the six constructor parameters in order. A parcel holding fewer strings,
         * or a null, makes a !! throw.
         */
        override fun createFromParcel(parcel: Parcel): CreatePostBundle {
            return CreatePostBundle(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreatePostBundle?> {
            return arrayOfNulls(size)
        }
    }
}
