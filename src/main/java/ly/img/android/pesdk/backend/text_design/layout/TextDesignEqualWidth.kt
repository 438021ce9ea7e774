/*
 * Lays out text in capitals, with one single row per line and a background picked pseudo-randomly
 * on every read. `generateLayoutData` clears a flag, and `fontForRow` then lets the script font be
 * used only once per layout. Later script picks are swapped for another font. `randomLayoutRow`
 * lowercases the words of any row that still uses the script font.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import java.util.Locale

import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignEqualWidthBackground
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.requireAssetById

open class TextDesignEqualWidth : TextDesign {

  // Every read picks a pseudo-random background; the stored value is not returned here.
  override var background: TextDesignBackground? = null
    get() = pseudoRandomBackgrounds.get()
    set(value) {
      field = value
    }

  /**
   * This field tracks if any [TextDesignRowSingle] before has already used a script font.
   * If that is the case every next row should not use a script font again.
   */
  private var alreadyContainsARowWithScriptFont = false

  private val pseudoRandomBackgrounds: PseudoArrayRandom<TextDesignEqualWidthBackground> =
      PseudoArrayRandom { TextDesignEqualWidthBackground.backgrounds }.alsoAddTo(seedPool)

  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
    // These spacing and inset values are set after the parent constructor, so they replace what
    // the parent set.
    relativeLineSpacing = 0.025f
    relativeInsets.apply {
      top = 0.1f
      left = 0.1f
      bottom = 0.1f
      right = 0.1f
    }
  }

  constructor(parcel: Parcel) : super(parcel) {
    // The same values are applied to instances restored from a parcel.
    relativeLineSpacing = 0.025f
    relativeInsets.apply {
      top = 0.1f
      left = 0.1f
      bottom = 0.1f
      right = 0.1f
    }
  }

  override fun fontForRow(index: Int, words: Words): FontAsset {
    val returnFont = super.fontForRow(index, words)
    // If the parent already picked the script font for an earlier row, later rows get the inline
    // font instead. For example, if rows 0 and 2 both draw the script font, row 0 keeps it and row
    // 2 falls back. The flag is set only when the script font is actually returned.
    if (returnFont.id == "imgly_font_petit_formal_script") {
      if (alreadyContainsARowWithScriptFont) {
        return assetConfig.requireAssetById(FontAsset::class, "imgly_font_bungee_inline")
      } else {
        alreadyContainsARowWithScriptFont = true
      }
    }
    return returnFont
  }

  override fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
    // The flag is cleared before each layout run, so rows of an earlier text do not count against
    // the new one.
    alreadyContainsARowWithScriptFont = false
    return super.generateLayoutData(text, width)
  }

  override fun modifiedText(inputText: String): String {
    val text = super.modifiedText(inputText)
    // Uses the default locale, so results for letters such as "i" depend on the device language.
    return text.uppercase(Locale.getDefault())
  }

  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
    var layoutWords: Words
    // The text was already uppercased by `modifiedText`, so script rows get a lowercased copy. For
    // example, "HAPPY" becomes "happy". The words passed in are left unchanged.
    if (attributes.font.id == "imgly_font_petit_formal_script") {
      layoutWords = words.copyInLowerCase()
    } else {
      layoutWords = words
    }

    // The index is ignored and the parent is not called, so every line becomes one single row.
    return TextDesignRowSingle(layoutWords, width, attributes)
  }

  companion object {
    @JvmField
    val ID = "imgly_text_design_equal_width"
    private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_ultra", "imgly_font_bungee_inline", "imgly_font_petit_formal_script")

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignEqualWidth> = object : Parcelable.Creator<TextDesignEqualWidth> {
      override fun createFromParcel(source: Parcel): TextDesignEqualWidth = TextDesignEqualWidth(source)
      override fun newArray(size: Int): Array<TextDesignEqualWidth?> = arrayOfNulls(size)
    }
  }


}
