/*
 * Carries one music effect's title, type and source URI as a Parcelable, so a list of them can
 * travel in a Bundle as a Parcelable array.
 */
package com.fenriro.sdk.ve.flow.export

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.veui.domain.effects.MusicEffectType

data class MusicEffectExportData(
    val title: String,
    val type: MusicEffectType,
    val uri: Uri,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order (title, type name, uri) must match the read order in `createFromParcel`.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type.name)
        parcel.writeParcelable(uri, flags)
    }

    class Creator : Parcelable.Creator<MusicEffectExportData> {
        override fun createFromParcel(parcel: Parcel): MusicEffectExportData {
            // `!!` throws on a null field. `valueOf` throws `IllegalArgumentException` if the
            // stored name is not a current enum constant.
            return MusicEffectExportData(
                title = parcel.readString()!!,
                type = MusicEffectType.valueOf(parcel.readString()!!),
                uri = parcel.readParcelable<Uri>(MusicEffectExportData::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<MusicEffectExportData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicEffectExportData> = Creator()
    }
}
