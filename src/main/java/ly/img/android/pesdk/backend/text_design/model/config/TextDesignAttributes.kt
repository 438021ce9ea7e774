package ly.img.android.pesdk.backend.text_design.model.config

import ly.img.android.pesdk.backend.model.config.FontAsset

/** How one row of a text design is written: its font. */
class TextDesignAttributes(var font: FontAsset)
