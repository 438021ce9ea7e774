/*
 * Describes a crop ratio and its optional corner mask, and carries them through parcels. FREE_CROP
 * is built with the private constructor, which sets both sides to -1 and marks it as free. The
 * parcel constructor must read the fields after the base ones in exactly the order writeToParcel
 * writes them, with each boolean stored as a byte of 1 or 0.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

/**
 * A crop ratio ([aspectWidth] : [aspectHeight]); the free crop has none. A masked crop also cuts
 * its corners with [cropMaskCornerRadius].
 */
open class CropAspectAsset : AbstractAsset {
    val aspectWidth: Int
    val aspectHeight: Int
    val cropOnly: Boolean
    val isFreeCrop: Boolean
    var isMaskedCrop: Boolean = false
    var cropMaskColor: Int = Color.TRANSPARENT
    var cropMaskCornerRadius: Float = 0f

    /**
     * Example: sides 16 and 9 give an aspect of about 1.78; the mask fields start off and are set
     * after construction.
     */
    constructor(id: String, aspectWidth: Int, aspectHeight: Int, cropOnly: Boolean) : super(id) {
        this.aspectWidth = aspectWidth
        this.aspectHeight = aspectHeight
        this.cropOnly = cropOnly
        isFreeCrop = false
    }

    private constructor(id: String) : super(id) {
        aspectWidth = -1
        aspectHeight = -1
        cropOnly = false
        isFreeCrop = true
    }

    constructor(parcel: Parcel) : super(parcel) {
        aspectWidth = parcel.readInt()
        aspectHeight = parcel.readInt()
        // Any byte other than 1 reads back as false.
        cropOnly = parcel.readByte().toInt() == 1
        isFreeCrop = parcel.readByte().toInt() == 1
        isMaskedCrop = parcel.readByte().toInt() == 1
        cropMaskColor = parcel.readInt()
        cropMaskCornerRadius = parcel.readFloat()
    }

    override val configType: Class<out AbstractAsset> = CropAspectAsset::class.java

    /** Width / height; -1 for the free crop. */
    val aspect: Float
        get() = if (isFreeCrop) -1f else aspectWidth.toFloat() / aspectHeight

    fun shouldExportCropMask(): Boolean = isMaskedCrop

    /**
     * This order must match the parcel constructor, or every later field is read from the wrong
     * bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(aspectWidth)
        dest.writeInt(aspectHeight)
        dest.writeByte(if (cropOnly) 1 else 0)
        dest.writeByte(if (isFreeCrop) 1 else 0)
        dest.writeByte(if (isMaskedCrop) 1 else 0)
        dest.writeInt(cropMaskColor)
        dest.writeFloat(cropMaskCornerRadius)
    }

    companion object {
        /**
         * One shared free crop instance, with the id "imgly_crop_free".
         */
        @JvmField
        val FREE_CROP = CropAspectAsset("imgly_crop_free")

        @JvmField
        val CREATOR: Parcelable.Creator<CropAspectAsset> = object : Parcelable.Creator<CropAspectAsset> {
            // Rebuilds an asset with the parcel constructor, so the base fields are read first.
            override fun createFromParcel(source: Parcel): CropAspectAsset = CropAspectAsset(source)
            override fun newArray(size: Int): Array<CropAspectAsset?> = arrayOfNulls(size)
        }
    }
}
