package ly.img.android.pesdk.ui.sticker.custom

import ly.img.android.pesdk.backend.decoder.ImageSource

/** Told which sticker the user picked in an app's own sticker screen. */
interface CustomStickerSelectedListener {
    fun onStickerSelected(source: ImageSource)
}
