/*
 * Sets up a plain-row text design on a watercolour picture, with two default fonts. The rows are
 * laid out by the inherited TextDesign code; this class only fixes the identifier, the fonts and
 * the background.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground

/** Plain rows on a watercolour wash. */
open class TextDesignWatercolor : TextDesign {

    /**
     * This is mutable, so it can be replaced or cleared; it starts as the watercolour drawable.
     */
    override var background: TextDesignBackground? = TextDesignBackground(ImageSource.create(R.drawable.imgly_text_design_watercolor))

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    /**
     * Allows the same background to be used with another identifier and another font list.
     */
    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val ID = "imgly_text_design_watercolor"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_sue_ellen_francisco", "imgly_font_summer_font_light")

        // Static CREATOR field that Android looks up; it rebuilds the design through the Parcel
        // constructor.
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignWatercolor> {
            override fun createFromParcel(source: Parcel) = TextDesignWatercolor(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignWatercolor>(size)
        }
    }
}
