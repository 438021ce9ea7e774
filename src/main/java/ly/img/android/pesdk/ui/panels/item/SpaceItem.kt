package ly.img.android.pesdk.ui.panels.item

import ly.img.android.PESDK
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

/** An empty gap in a quick option bar. */
open class SpaceItem : OptionItem(-1, 0, null, R.layout.imgly_list_item_space) {
    /** The gap's length along the bar in pixels: 16 dp, as its layout. */
    open val size: Int
        get() = Math.round(16 * PESDK.getAppResource().displayMetrics.density)

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = SpaceFillViewHolder::class.java

    companion object {
        /** Fills [dataSource] with the [groups], a gap between each two groups. */
        @JvmStatic
        fun fillListSpacedByGroups(dataSource: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
            groups.forEachIndexed { index, group ->
                if (index > 0) dataSource.add(SpaceItem())
                dataSource.addAll(group)
            }
        }
    }
}
