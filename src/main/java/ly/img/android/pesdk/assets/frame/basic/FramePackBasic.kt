package ly.img.android.pesdk.assets.frame.basic

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

/** The basic frame pack for the frame tool. The assets of this pack are not part of the app's tree, so the pack lists only what is: no frame. */
object FramePackBasic {
    @JvmStatic
    fun getFramePack(): ArrayList<AbstractIdItem> = arrayListOf()
}
