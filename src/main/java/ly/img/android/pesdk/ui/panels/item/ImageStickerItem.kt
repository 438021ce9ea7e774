package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.ui.R

/** A sticker of the sticker grid; its id is that of an image sticker asset. */
open class ImageStickerItem : AbstractIdItem {
    constructor(id: String, name: Int, previewSource: ImageSource?) : super(id, name, previewSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_option

    companion object {
        /** The grid entry for [asset], showing its image. */
        @JvmStatic
        fun createFromAsset(asset: ImageStickerAsset): ImageStickerItem = ImageStickerItem(asset.id, 0, asset.stickerSource)
    }
}
