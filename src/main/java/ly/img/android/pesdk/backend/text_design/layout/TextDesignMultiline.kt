/*
 * Sets up a plain text design with several rows and two default fonts. It overrides no layout and
 * sets no background here, so its rows come entirely from the inherited TextDesign code.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/** Plain rows of words, each in one of two fonts. */
open class TextDesignMultiline : TextDesign {

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        const val ID = "imgly_text_design_multiline"
        private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_roboto_black", "imgly_font_roboto_light")

        // Static field that Android reads to rebuild this design from a Parcel.
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextDesignMultiline> {
            override fun createFromParcel(source: Parcel) = TextDesignMultiline(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignMultiline>(size)
        }
    }
}
