/*
 * A brush option that shows a color swatch. Its thumbnail is made by coloring a background and
 * fill drawable pair with the stored color. Because that bitmap depends on the color, it is
 * reported as non-static, and the option is never selectable. The color is written to the parcel
 * after the base brush fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

class BrushColorOption : BrushOption {

    var color: Int = 0

    constructor(id: Int, color: Int) : super(id, ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_button_color) {
        this.color = color
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    /**
     * Each instance builds its own ColorFillSource from the two drawables. The thumbnail methods
     * ask it for a bitmap in the current color.
     */
    private val colorFillSource: ColorFillSource = ColorFillSource(
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill)
    )

    override fun getThumbnailBitmap(): Bitmap {
        // Forwards with width 1. The overload below ignores the width anyway.
        return getThumbnailBitmap(1)
    }

    override fun getThumbnailBitmap(maxWidth: Int): Bitmap {
        return colorFillSource.getColoredBitmap(color)
    }

    override fun hasStaticThumbnail(): Boolean =
        false

    override fun isSelectable(): Boolean =
        false

    constructor(parcel: Parcel) : super(parcel) {
        // Reads the color last, matching its position in writeToParcel.
        color = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushColorOption> = object :
            Parcelable.Creator<BrushColorOption> {
            override fun createFromParcel(source: Parcel): BrushColorOption =
                BrushColorOption(source)

            override fun newArray(size: Int): Array<BrushColorOption?> =
                arrayOfNulls(size)
        }
    }
}
