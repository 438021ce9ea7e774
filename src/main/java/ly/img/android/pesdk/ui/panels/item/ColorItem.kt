/*
 * Turns a colour into an option whose thumbnail is drawn on demand from two drawables, not a fixed
 * icon. Every ColorItem has option id -1 and a null thumbnailSource, so callers tell colour
 * entries apart by type.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

/** An entry of a colour list: a named colour, shown as a swatch of it. */
open class ColorItem(@StringRes name: Int, val color: Int) : OptionItem(-1, name) {

    /**
     * Each item builds its own ColorFillSource.
     */
    private val colorFillSource = ColorFillSource(
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill)
    )

    /**
     * False makes the list call getThumbnailBitmap instead of showing the null thumbnailSource.
     */
    override fun hasStaticThumbnail(): Boolean = false

    /**
     * maxWidth is not used here; the swatch comes from the ColorFillSource.
     */
    override fun getThumbnailBitmap(maxWidth: Int): Bitmap = colorFillSource.getColoredBitmap(color)

    /**
     * Each call returns a new list. The colours are Long hex literals converted with toInt(),
     * since values such as 0xFFFFFFFF exceed Int's range; this gives opaque ARGB ints, and white
     * becomes -1.
     */
    companion object {
        /** A new list of the colours a sticker, a text or the brush can take. */
        @JvmStatic
        fun createDefaultColorList(): ArrayList<ColorItem> = arrayListOf(
            ColorItem(R.string.pesdk_common_title_whiteColor, 0xFFFFFFFF.toInt()),
            ColorItem(R.string.pesdk_common_title_grayColor, 0xFF7E7E7E.toInt()),
            ColorItem(R.string.pesdk_common_title_blackColor, 0xFF000000.toInt()),
            ColorItem(R.string.pesdk_common_title_redColor, 0xFFE53935.toInt()),
            ColorItem(R.string.pesdk_common_title_orangeColor, 0xFFFB8C00.toInt()),
            ColorItem(R.string.pesdk_common_title_yellowColor, 0xFFFDD835.toInt()),
            ColorItem(R.string.pesdk_common_title_greenColor, 0xFF43A047.toInt()),
            ColorItem(R.string.pesdk_common_title_blueColor, 0xFF1E88E5.toInt()),
            ColorItem(R.string.pesdk_common_title_purpleColor, 0xFF8E24AA.toInt())
        )
    }
}
