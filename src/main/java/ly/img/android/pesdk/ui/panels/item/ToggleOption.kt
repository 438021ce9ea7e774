/*
 * A quick option with an enabled flag that is applied to its list view on bind and kept across
 * parcelling, after the OptionItem fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.view.View
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/** A quick option that can be switched on and off, and enabled or disabled. */
open class ToggleOption : OptionItem {
    var isEnabled: Boolean = true

    /**
     * JvmOverloads gives Java callers overloads that leave out enabled and layout, which then
     * default to true and the option layout.
     */
    @JvmOverloads
    constructor(id: Int, name: Int, thumbnailSource: ImageSource?, enabled: Boolean = true, layout: Int = R.layout.imgly_list_item_option) :
        super(id, name, thumbnailSource, layout) {
        isEnabled = enabled
    }

    constructor(id: Int, drawable: Int, enabled: Boolean) : super(id, 0, ImageSource.create(drawable)) {
        isEnabled = enabled
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads the flag that writeToParcel writes last, with 1 meaning enabled.
        isEnabled = parcel.readInt() == 1
    }

    override fun onBind(item: View) {
        // Changing isEnabled alone does not touch a view that is already bound.
        item.isEnabled = isEnabled
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (isEnabled) 1 else 0)
    }
}
