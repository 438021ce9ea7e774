package ly.img.android.pesdk.assets.overlay.basic

import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.OverlayItem

/** The basic overlay pack for the overlay tool. The assets of this pack are not part of the app's tree, so the pack lists only what is: the "no overlay" entry. */
object OverlayPackBasic {
    @JvmStatic
    fun getOverlayPack(): ArrayList<OverlayItem> =
        arrayListOf(OverlayItem(OverlayAsset.NONE_BACKDROP_ID, R.string.pesdk_overlay_asset_none, null))
}
