/*
 * Base for parcelable assets keyed by a string id. Subclasses name their configType and may give a
 * legacyVersion, which is appended to the public id. Equality and hashing use only the unversioned
 * id. The parcel constructor reads parentId, the unversioned id and the temporary flag in the
 * exact order writeToParcel writes them, and subclasses append their own fields after super.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractAsset : Parcelable {
    var parentId: String? = null
    val idWithoutVersion: String
    var isTemporary: Boolean = false
        private set

    abstract val configType: Class<out AbstractAsset>

    open val legacyVersion: SemVersion?
        get() = null

    val id: String
        get() {
            val semVersion = legacyVersion
            if (semVersion == null) {
                return idWithoutVersion
            } else {
                val stringBuilder = StringBuilder(idWithoutVersion)
                stringBuilder.append("-v")
                // For id "grain" at version 1.4.0 this yields "grain-v1_4_0".
                stringBuilder.append(semVersion.major.toString() + "_" + semVersion.minor + "_" + semVersion.patch)
                return stringBuilder.toString()
            }
        }

    constructor(id: String) {
        this.idWithoutVersion = id
    }

    fun flagAsTemporary() {
        this.isTemporary = true
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as AbstractAsset

        // parentId, isTemporary and legacyVersion are ignored here, but the runtime class must
        // match.
        return idWithoutVersion == that.idWithoutVersion
    }

    public override fun hashCode(): Int {
        return idWithoutVersion.hashCode()
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parentId)
        dest.writeString(idWithoutVersion)
        dest.writeByte((if (isTemporary) 1 else 0).toByte())
    }

    constructor(parcel: Parcel) {

        parentId = parcel.readString()
        // This is never null when written by writeToParcel, since idWithoutVersion is non-null.
        idWithoutVersion = parcel.readString()!!
        isTemporary = parcel.readByte().toInt() == 1
    }

    interface MultiAsset {
        val variantCount: Int

        fun getVariantAsset(index: Int): AbstractAsset
    }

}
