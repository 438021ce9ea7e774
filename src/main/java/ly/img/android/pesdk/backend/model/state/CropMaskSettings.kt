/*
 * Holds a single integer mask radius as a parcelable, cloneable settings object. The radius is
 * stored through the ValueImp delegate with default 0, RevertStrategy.PRIMITIVE and the RADIUS
 * event name; parcel restore goes through CREATOR into the constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

@Suppress("unused")
open class CropMaskSettings : ImglySettings {
    object Event {
        private const val CLASS = "CropMaskSettings"
        /**
         * Resolves to "CropMaskSettings.RADIUS", the only event handed to the radius delegate.
         */
        const val RADIUS = "$CLASS.RADIUS"
    }

    /**
     * The `Integer` field for safely storing mask radius values.
     *
     * Default value: 0
     */
    var radius: Int by ValueImp(
        0,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.RADIUS)
    )

    /**
     * The null default lets one constructor serve both new settings and parcel restore.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(parcel: Parcel? = null) : super(parcel)

    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel): CropMaskSettings {
                // Android calls this when unparcelling, so the state is rebuilt from the parcel.
                return CropMaskSettings(source)
            }

            override fun newArray(size: Int): Array<CropMaskSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
