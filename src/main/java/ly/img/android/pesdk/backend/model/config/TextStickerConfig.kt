package ly.img.android.pesdk.backend.model.config

import android.graphics.Color
import android.graphics.Paint

/** What a text layer shows: its text, its font (a [FontAsset] id), its colour and background colour, its alignment. */
open class TextStickerConfig @JvmOverloads constructor(
    var text: String,
    var fontIdentifier: String? = null,
    var color: Int = Color.WHITE,
    var backgroundColor: Int = Color.TRANSPARENT,
    var align: Paint.Align = Paint.Align.LEFT
)
