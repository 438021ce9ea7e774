/*
 * Holds the watermark options: image, relative size, inset and alignment. Each is stored in a
 * ValueImp delegate tied to its own Event name with the PRIMITIVE revert strategy. The public size
 * and inset setters clamp values before storing them, and the class is restored from a Parcel
 * through CREATOR.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.clamp

open class WatermarkSettings : ImglySettings {

    /**
     * The image delegate is kept as a named field, and the image property delegates to it. It
     * defaults to null.
     */
    private val imageDelegate: ValueImp<ImageSource?> = ValueImp(
            null,
            ImageSource::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf(Event.IMAGE),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * Private backing value for size, defaulting to 0.2. Writes go through the clamping size
     * setter.
     */
    private var sizeValue by ValueImp(
            0.2F,
            Float::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf(Event.SIZE),
            null,
            null,
            null,
            null,
            null
    )

    private var insetValue by ValueImp(
            0.05F,
            Float::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf(Event.INSET),
            null,
            null,
            null,
            null,
            null
    )

    var image by imageDelegate
    var inset
        get() = insetValue
        set(value) {
            // Out-of-range values are clamped, so 0.7 is stored as 0.5 and -0.1 as 0.
            insetValue = value.clamp(0F, 0.5F)
        }
    var size
        get() = sizeValue
        set(value) {
            // For example, 1.3 is stored as 1 and -0.2 as 0.
            sizeValue = value.clamp(0F, 1F)
        }

    /**
     * Defaults to TOP_RIGHT and is stored without clamping.
     */
    var alignment by ValueImp(
            Alignment.TOP_RIGHT,
            Alignment::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf(Event.ALIGNMENT),
            null,
            null,
            null,
            null,
            null
    )

    /**
     * A null parcel gives the default values, and CREATOR passes a real parcel to restore saved
     * values.
     */
    constructor(parcel: Parcel? = null) : super(parcel)

    /**
     * Widens clone to public and returns the superclass copy unchanged.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    enum class Alignment {
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "WatermarkSettings"
        const val IMAGE = "$CLASS.IMAGE"
        const val INSET = "$CLASS.INSET"
        const val SIZE = "$CLASS.SIZE"
        const val ALIGNMENT = "$CLASS.ALIGNMENT"
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the name Android looks up when it
         * recreates a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkSettings> = object : Parcelable.Creator<WatermarkSettings> {
            override fun createFromParcel(source: Parcel): WatermarkSettings {
                return WatermarkSettings(source)
            }

            override fun newArray(size: Int): Array<WatermarkSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
