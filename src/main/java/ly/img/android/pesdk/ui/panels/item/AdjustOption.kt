package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/** An entry of the adjustment tool's option list: the adjustment with this id (brightness, contrast ... or reset). */
open class AdjustOption : OptionItem {

    constructor(id: Int, @StringRes name: Int, thumbnailSource: ImageSource) : super(id, name, thumbnailSource)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdjustOption> = object : Parcelable.Creator<AdjustOption> {
            override fun createFromParcel(source: Parcel): AdjustOption = AdjustOption(source)

            override fun newArray(size: Int): Array<AdjustOption?> = arrayOfNulls(size)
        }
    }
}
