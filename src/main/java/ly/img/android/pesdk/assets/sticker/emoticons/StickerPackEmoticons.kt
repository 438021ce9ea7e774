package ly.img.android.pesdk.assets.sticker.emoticons

import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem

/** The emoticons sticker category. The assets of this pack are not part of the app's tree, so the pack lists only what is: the category, with no sticker. */
object StickerPackEmoticons {
    @JvmStatic
    fun getStickerCategory(): StickerCategoryItem =
        StickerCategoryItem("imgly_sticker_category_emoticons", R.string.pesdk_sticker_category_name_emoticons, null, emptyList())
}
