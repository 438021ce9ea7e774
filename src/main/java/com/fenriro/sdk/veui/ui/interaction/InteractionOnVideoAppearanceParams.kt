/*
 * Carries a background plus hint text, text and answer background colours across a Parcel.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.os.Parcel
import android.os.Parcelable

data class InteractionOnVideoAppearanceParams(
    val bgType: Background,
    val hintTextColor: Int,
    val textColor: Int,
    val answerBgColor: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bgType, flags)
        parcel.writeInt(hintTextColor)
        parcel.writeInt(textColor)
        parcel.writeInt(answerBgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionOnVideoAppearanceParams> {
        override fun createFromParcel(parcel: Parcel): InteractionOnVideoAppearanceParams {
            return InteractionOnVideoAppearanceParams(
                parcel.readParcelable(InteractionOnVideoAppearanceParams::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InteractionOnVideoAppearanceParams?> {
            return arrayOfNulls(size)
        }
    }
}
