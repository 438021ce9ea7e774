/*
 * Carries a font file path with the asset's id through parcels: the parcel constructor reads
 * fontPath after the base fields, just as writeToParcel writes it.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

/** A font of the text tools: the font file at [fontPath] in the app's assets. */
open class FontAsset : AbstractAsset {
    val fontPath: String

    constructor(id: String, fontPath: String) : super(id) {
        this.fontPath = fontPath
    }

    constructor(parcel: Parcel) : super(parcel) {
        // A null string here throws a NullPointerException through the !! operator.
        fontPath = parcel.readString()!!
    }

    override val configType: Class<out AbstractAsset> = FontAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(fontPath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FontAsset> = object : Parcelable.Creator<FontAsset> {
            override fun createFromParcel(source: Parcel): FontAsset = FontAsset(source)
            override fun newArray(size: Int): Array<FontAsset?> = arrayOfNulls(size)
        }
    }
}
