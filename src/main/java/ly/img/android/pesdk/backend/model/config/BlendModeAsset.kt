/*
 * Wraps one BlendMode value as an asset. Unlike the base class, equality and hashing depend only
 * on the mode, so assets with different ids but the same mode are equal. Parceling stores the base
 * fields first, then the mode's ordinal.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.BlendMode

/**
 * [AbstractAsset] to describe [Enum] of type [BlendMode].
 *
 *
 * Extends [AbstractAsset].
 */
open class BlendModeAsset : AbstractAsset {

    val blendMode: BlendMode

    override val configType: Class<out AbstractAsset>
        get() = BlendModeAsset::class.java

    constructor(id: String, mode: BlendMode) : super(id) {
        blendMode = mode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as BlendModeAsset

        return blendMode === that.blendMode
    }

    override fun hashCode(): Int {
        return blendMode.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The ordinal ties the parcel to the BlendMode declaration order, which the reader indexes
        // into.
        dest.writeInt(blendMode.ordinal)
    }

    constructor(parcel: Parcel) : super(parcel) {

        val tmpId = parcel.readInt()
        // A stored -1 falls back to NORMAL, and any other out-of-range value throws.
        blendMode = if (tmpId == -1) BlendMode.NORMAL else BlendMode.values()[tmpId]
    }

    companion object {
        /**
         * Parcelable requires this to rebuild instances through the parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BlendModeAsset> = object : Parcelable.Creator<BlendModeAsset> {
            override fun createFromParcel(source: Parcel): BlendModeAsset = BlendModeAsset(source)
            override fun newArray(size: Int): Array<BlendModeAsset?> = arrayOfNulls(size)
        }
    }

}
