/*
 * An OptionItem drawn with the quick option list layout. It is built from an id, a string resource
 * name and an icon, and it adds no state of its own.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class QuickOptionItem : OptionItem {

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_quick_option
    }

    constructor(id: Int, @StringRes name: Int, icon: ImageSource) : super(id, name, icon)

    /**
     * Restores only OptionItem's fields, because this class adds nothing to the parcel.
     */
    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickOptionItem> = object : Parcelable.Creator<QuickOptionItem> {
            override fun createFromParcel(source: Parcel): QuickOptionItem {
                return QuickOptionItem(source)
            }

            override fun newArray(size: Int): Array<QuickOptionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
