/*
 * A text tool option whose icon follows the alignment it holds: setAlign replaces the value, and
 * the next thumbnail request builds the matching icon.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.text.R

/** The text tool's alignment option: its icon shows the text's current [align]. */
class TextStickerAlignOption(id: Int, @StringRes name: Int, align: Paint.Align) : TextStickerOption(id, name) {

    private var currentAlign: Paint.Align = align

    val align: Paint.Align
        get() = currentAlign

    /**
     * Only stores the value and refreshes no view; the new icon appears when the thumbnail is next
     * read.
     */
    fun setAlign(align: Paint.Align) {
        currentAlign = align
    }

    /**
     * Picks the drawable for the current align, for example RIGHT gives imgly_icon_align_right;
     * the when covers all three Paint.Align values.
     */
    private fun icon(): ImageSource = ImageSource.create(
        when (align) {
            Paint.Align.LEFT -> R.drawable.imgly_icon_align_left
            Paint.Align.CENTER -> R.drawable.imgly_icon_align_center
            Paint.Align.RIGHT -> R.drawable.imgly_icon_align_right
        }
    )

    override fun getThumbnailBitmap(): Bitmap? = icon().getBitmap(0, 0, false)

    /**
     * Passes maxWidth as both the width and the height bound.
     */
    override fun getThumbnailBitmap(maxWidth: Int): Bitmap? = icon().getBitmap(maxWidth, maxWidth, false)

    /** Not static, because the icon depends on align. */
    override fun hasStaticThumbnail(): Boolean = false

    /**
     * Like the colour option, this entry reports itself as not selectable.
     */
    override fun isSelectable(): Boolean = false
}
