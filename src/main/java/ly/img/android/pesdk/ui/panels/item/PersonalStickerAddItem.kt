package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.ui.R

/** The grid entry that adds a sticker from the device gallery. */
open class PersonalStickerAddItem : AbstractIdItem("imgly_sticker_personal_add", R.string.pesdk_sticker_button_add, null) {
    override fun getLayout(): Int = R.layout.imgly_list_item_option
}
