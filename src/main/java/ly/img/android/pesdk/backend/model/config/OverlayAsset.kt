package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.BlendMode

/**
 * The OverlayAsset defines an overlay that can be applied to an image
 *
 * @param id the unique ID of the image overlay
 */
open class OverlayAsset : AbstractAsset {
    /**
     * Source of the overlay image; it alone decides equality and hash code.
     */
    val overlaySource: ImageSource

    /** The [BlendMode] that is used for this OverlayAsset */
    var blendMode = BlendMode.NORMAL
        private set

    /**
     * The intensity of the effect. 0 is no effect 1 is the maximum effect.
     */
    var intensity = 0.5f
        private set

    /**
     * @param id is the Unique identifier for the backdrop
     * @param overlaySource is the Backdrop image source for the backdrop
     * @param defaultBlendMode the default blend mode for this asset
     * @param defaultIntensity The default intensity for this Asset
     */
    constructor(id: String?, overlaySource: ImageSource, defaultBlendMode: BlendMode, defaultIntensity: Float) : super(id!!) {
        this.overlaySource = overlaySource
        blendMode = defaultBlendMode
        intensity = defaultIntensity
    }

    /**
     * A null id throws a NullPointerException at the `!!` before any field is set, the same as in
     * the constructor above.
     */
    constructor(id: String?, overlayResId: Int, defaultBlendMode: BlendMode, defaultIntensity: Float) : super(id!!) {
        overlaySource = ImageSource.create(overlayResId)
        blendMode = defaultBlendMode
        intensity = defaultIntensity
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads in exactly the order writeToParcel writes: source, then intensity, then the blend
        // mode ordinal.
        overlaySource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        intensity = parcel.readFloat()
        @Suppress("DEPRECATION")
        blendMode = BlendMode.values()[parcel.readInt()]
    }

    /**
     * Only overlaySource is compared. Two assets with different ids, blend modes or intensities
     * but the same source are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as OverlayAsset

        return overlaySource == other.overlaySource
    }

    /**
     * Returns the base class even for subclasses, so AssetConfig files them all in the one
     * OverlayAsset map.
     */
    override val configType: Class<out AbstractAsset> = OverlayAsset::class.java

    override fun hashCode(): Int = overlaySource.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(overlaySource, flags)
        dest.writeFloat(intensity)
        // Stored by ordinal, so reordering or inserting BlendMode entries changes how existing
        // parcels are read back.
        dest.writeInt(blendMode.ordinal)
    }

    override fun describeContents() = 0

    companion object {
        const val NONE_BACKDROP_ID = "imgly_overlay_none"

        /**
         * Placeholder asset that shows the broken-or-missing-file drawable at full intensity.
         */
        @JvmField
        val NONE_BACKDROP = OverlayAsset(
            NONE_BACKDROP_ID,
            R.drawable.imgly_broken_or_missing_file,
            BlendMode.NORMAL,
            1f
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<OverlayAsset> {
            override fun createFromParcel(source: Parcel) = OverlayAsset(source)

            override fun newArray(size: Int) = arrayOfNulls<OverlayAsset>(size)
        }
    }
}
