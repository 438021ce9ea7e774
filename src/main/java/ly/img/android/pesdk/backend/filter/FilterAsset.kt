package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AbstractAsset

/**
 * A colour filter. A filter with an intensity ([FilterConfigIntensity]) can be blended with the
 * unfiltered image; [NONE_FILER] leaves the image as it is.
 */
open class FilterAsset : AbstractAsset {

    /** A filter whose strength can be set. */
    interface FilterConfigIntensity {}

    constructor(id: String) : super(id)
    constructor(parcel: Parcel) : super(parcel)

    override val configType: Class<out AbstractAsset> = FilterAsset::class.java

    /** The intensity a filter starts with when chosen. */
    open val defaultIntensityValue: Float = 1f

    /** The intensity slider position that shows the unfiltered image. */
    open val neutralStartPoint: Float = 0f

    fun hasIntensityConfig(): Boolean = this is FilterConfigIntensity

    companion object {
        @JvmField
        val NONE_FILER = FilterAsset("imgly_filter_none")

        @JvmField
        val CREATOR: Parcelable.Creator<FilterAsset> = object : Parcelable.Creator<FilterAsset> {
            override fun createFromParcel(source: Parcel): FilterAsset = FilterAsset(source)
            override fun newArray(size: Int): Array<FilterAsset?> = arrayOfNulls(size)
        }
    }
}
