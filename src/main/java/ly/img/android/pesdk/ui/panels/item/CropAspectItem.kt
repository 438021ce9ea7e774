package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.viewholder.CropViewHolder

/** An entry of the crop ratio list; its id is that of a crop aspect asset. */
open class CropAspectItem : AbstractIdItem {
    @JvmOverloads
    constructor(id: String, name: Int = 0, iconSource: ImageSource? = null) : super(id, name, iconSource)
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = R.layout.imgly_list_item_crop

    /** A ratio without an icon is drawn as its rectangle. */
    override fun hasStaticThumbnail(): Boolean = thumbnailSource != null

    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>>? = CropViewHolder::class.java

    /** The entry's name; without one, the ratio of its asset in [assets] ("16:9"), none for the free crop. */
    open fun getName(assets: ConfigMap<CropAspectAsset>): String? =
        name ?: getData(assets)?.takeUnless { it.isFreeCrop }?.let { "${it.aspectWidth}:${it.aspectHeight}" }
}
