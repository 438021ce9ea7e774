package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

/** An entry of a colour list: a named colour, shown as a swatch of it. */
open class ColorItem(@StringRes name: Int, val color: Int) : OptionItem(-1, name) {

    private val colorFillSource = ColorFillSource(
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
        ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill)
    )

    override fun hasStaticThumbnail(): Boolean = false

    override fun getThumbnailBitmap(maxWidth: Int): Bitmap = colorFillSource.getColoredBitmap(color)
}
