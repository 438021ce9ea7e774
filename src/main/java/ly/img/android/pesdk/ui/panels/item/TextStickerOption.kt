package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/** An entry of the text tool's option list (add, edit, font, colours, alignment, flips ...), by its option id. */
open class TextStickerOption : OptionItem {

    constructor(id: Int, @StringRes name: Int) : super(id, name)

    constructor(id: Int, @StringRes name: Int, thumbnailSource: ImageSource) : super(id, name, thumbnailSource)
}
