package ly.img.android.pesdk.assets.font.basic

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

/** The basic font pack for the text tool. The assets of this pack are not part of the app's tree, so the pack lists only what is: no font. */
object FontPackBasic {
    @JvmStatic
    fun getFontPack(): ArrayList<AbstractIdItem> = arrayListOf()
}
