/*
 * A ToggleOption for history controls, built from an id, a drawable and an enabled flag, and
 * restored from a parcel with no fields of its own.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

open class HistoryOption : ToggleOption {

    override fun describeContents(): Int {
        return 0
    }

    constructor(id: Int, drawable: Int, enabled: Boolean) : super(id, drawable, enabled) {
        // Sets isEnabled to the given flag after the superclass constructor has also received it.
        isEnabled = enabled
    }

    constructor(`in`: Parcel) : super(`in`)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryOption> = object : Parcelable.Creator<HistoryOption> {
            override fun createFromParcel(source: Parcel): HistoryOption {
                return HistoryOption(source)
            }

            override fun newArray(size: Int): Array<HistoryOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
