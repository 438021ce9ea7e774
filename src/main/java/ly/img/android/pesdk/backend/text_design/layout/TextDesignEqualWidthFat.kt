/*
 * Uses the equal width layout with only the "ultra" font and zero insets, and drops the parent's
 * pseudo-random background.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground

open class TextDesignEqualWidthFat : TextDesignEqualWidth {

  /**
   * This redeclares the property without a custom getter. Reads return the stored value, which is
   * null unless set, instead of a random background.
   */
  override var background: TextDesignBackground? = null

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
    relativeInsets.set(0f, 0f, 0f, 0f)
  }

  constructor(parcel: Parcel) : super(parcel) {
    relativeInsets.set(0f, 0f, 0f, 0f)
  }

  companion object {
    @JvmField
    val ID = "imgly_text_design_equal_width_fat"
    private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_ultra")

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignEqualWidthFat> = object : Parcelable.Creator<TextDesignEqualWidthFat> {
      override fun createFromParcel(source: Parcel): TextDesignEqualWidthFat = TextDesignEqualWidthFat(source)
      override fun newArray(size: Int): Array<TextDesignEqualWidthFat?> = arrayOfNulls(size)
    }
  }


}
