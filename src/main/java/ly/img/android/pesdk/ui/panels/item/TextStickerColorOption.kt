/*
 * Offers a text-tool option whose icon is a swatch of a settable colour: the colour passed at
 * construction, or one set later with setColor, is read through color each time a thumbnail is
 * built, so the icon follows the latest colour.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

/** The text tool's colour or background colour option: its icon is a swatch of the text's current [color]. */
class TextStickerColorOption(id: Int, @StringRes name: Int, color: Int) : TextStickerOption(id, name) {

    private var currentColor: Int = color

    val color: Int
        get() = currentColor

    fun setColor(color: Int) {
        currentColor = color
    }

    private val colorFillSource: ColorFillSource = ColorFillSource(
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill)
    )

    override fun getThumbnailBitmap(): Bitmap = getThumbnailBitmap(1)

    /**
     * The width is not used; colorFillSource colours its two brush drawables with the current
     * colour.
     */
    override fun getThumbnailBitmap(maxWidth: Int): Bitmap = colorFillSource.getColoredBitmap(color)

    override fun hasStaticThumbnail(): Boolean = false

    override fun isSelectable(): Boolean = false
}
