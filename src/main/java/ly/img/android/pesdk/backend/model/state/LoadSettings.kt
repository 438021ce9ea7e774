package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class LoadSettings : ImglySettings {
    var source: Uri? by ImglySettings.ValueImp<Uri>(
        null, Uri::class.java, RevertStrategy.PRIMITIVE, false, arrayOf(Event.SOURCE),
        null, null, null, null, null
    )

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Always reports no non-default values, even after source has been set.
     */
    override fun hasNonDefaults(): Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadSettings> = object : Parcelable.Creator<LoadSettings> {
            override fun createFromParcel(source: Parcel): LoadSettings = LoadSettings(source)

            override fun newArray(size: Int): Array<LoadSettings?> = arrayOfNulls(size)
        }

        /** Creates a URI that can be used as a composition source. */
        @JvmStatic
        fun compositionSource(width: Int, height: Int, framesPerSecond: Int): Uri = Uri.parse(
            "VESDK://composition_video" + "?" + "width=$width" + "&" + "height=$height" + "&" + "fps=$framesPerSecond"
        )
    }

    /** The Events that are send by the [LoadSettings]. */
    @ImglyEvents
    object Event {
        private const val CLASS = "LoadSettings"

        /** Dispatched when [source] is been changed. */
        const val SOURCE = "$CLASS.SOURCE"

        /** Dispatched when the state is reverted. */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    }
}
