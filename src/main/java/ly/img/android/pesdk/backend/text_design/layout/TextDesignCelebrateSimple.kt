/*
 * Builds a celebration text layout that puts one celebration image above the text rows produced by
 * the parent layout, and sometimes turns short lines into masked rows. The image and the masked
 * choice are both drawn from pseudo-random sources attached to `seedPool`. Short lines are also
 * forced onto a fixed font before the row is laid out.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.requireAssetById

open class TextDesignCelebrateSimple : TextDesignCelebrate {

  /**
   * The images that can be picked for the top row. The list random below reads this property
   * inside a lambda, so a reassigned list is what later picks see.
   */
  var celebrateTypes: List<ImageSource> = listOf(TextDesignRowSingleImage.celebrate1, TextDesignRowSingleImage.celebrate2,
      TextDesignRowSingleImage.celebrate3)

  private val pseudoTypeRandom: PseudoListRandom<ImageSource> = PseudoListRandom { celebrateTypes }.alsoAddTo(seedPool)
  /**
   * The boolean draw that decides whether a short line may become masked.
   */
  private val pseudoUseMaskedRandom: PseudoBoolRandom = PseudoBoolRandom(2, 1).alsoAddTo(seedPool)

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts, TextDesignCelebrate.DEFAULT_BANDEROLES) {
    // Zeroes all insets after the parent constructor runs. This replaces whatever insets the
    // parent set, so the image row can span the full width.
    relativeInsets.set(0f, 0f, 0f, 0f)
  }

  constructor(parcel: Parcel) : super(parcel) {
    // Applies the same zero insets to instances restored from a parcel.
    relativeInsets.set(0f, 0f, 0f, 0f)
  }

  override fun layoutRows(lines: ArrayList<Words>, width: Float): MutableList<TextDesignRow> {
    containsImage = true
    val type = (pseudoTypeRandom.get())
    // An image row with half the width as height is placed above the text rows.
    val row: TextDesignRow = TextDesignRowSingleImage(width, width * 0.5f, type, true)
    row.layout()
    // The image row goes in at index 0 of the parent's rows, so it always comes first. For
    // example, a width of 400 gives a 400 by 200 image above the text.
    return super.layoutRows(lines, width).also { it.add(0, row) }
  }

  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
    val numberOfCharacters = words.countNumberOfCharacters()
    // Lines with fewer than 4 characters, such as "YAY", get this font on the shared attributes
    // before any row is built.
    if (numberOfCharacters < 4) {
      attributes.font = assetConfig.requireAssetById(FontAsset::class, "imgly_font_rasa_regular")
    }

    // The draw happens on every call, before the condition is checked. The random sequence
    // therefore advances the same way whatever the line length or the masked state.
    val useMasked = pseudoUseMaskedRandom.get()
    // A masked row needs fewer than 13 characters, no masked text earlier, and a true draw.
    // Otherwise the parent picks the row.
    if (numberOfCharacters < 13 && hasMaskedText.not() && useMasked) {
      return layoutRow(words, TextDesignBlocks.TextMaskType.masked, width, attributes)
    }

    return super.randomLayoutRow(words, index, width, attributes)
  }

  companion object {
    @JvmField
    val ID = "imgly_text_design_celebrate_simple"
    private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_amberlight", "imgly_font_rasa_regular")

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignCelebrateSimple> = object : Parcelable.Creator<TextDesignCelebrateSimple> {
      override fun createFromParcel(source: Parcel): TextDesignCelebrateSimple = TextDesignCelebrateSimple(source)
      override fun newArray(size: Int): Array<TextDesignCelebrateSimple?> = arrayOfNulls(size)
    }
  }


}
