package ly.img.android.pesdk.assets.filter.basic

import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FilterItem

/** The basic filter pack for the filter lists. The assets of this pack are not part of the app's tree, so the pack lists only what is: the unfiltered entry. */
object FilterPackBasic {
    @JvmStatic
    fun getFilterPack(): ArrayList<AbstractIdItem> =
        arrayListOf(FilterItem(FilterAsset.NONE_FILER.id, R.string.pesdk_filter_asset_none))
}
