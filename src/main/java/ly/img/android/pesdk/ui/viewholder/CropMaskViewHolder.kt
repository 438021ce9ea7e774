/*
 * Shows a crop item as a row with a name label and a mask thumbnail, and forwards taps on the row.
 * The first bindData sets the label and makes the mask view visible. The bitmap comes separately:
 * createAsyncData builds it, and the two-argument bindData puts it into the mask view. The asset
 * map used for names is fetched once in init from the AssetConfig settings model and reused on
 * every bind.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropMaskView

/**
 * A ViewHolder for crop mask items.
 */
@Keep
open class CropMaskViewHolder @Keep constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v),
    View.OnClickListener {

    private var currentItemData: CropAspectItem? = null

    /**
     * The layout must contain this view, because it is stored as non-null; the label and mask
     * views are nullable, and each use of them is null-safe.
     */
    val contentHolder: View
    private val textView: TextView?
    private val maskImage: CropMaskView?
    private val assetConfig: AssetConfig
    private val cropAspectAssets: ConfigMap<CropAspectAsset>

    init {
        contentHolder = v.findViewById(R.id.contentHolder)
        contentHolder.setOnClickListener(this)
        textView = v.findViewById(R.id.label)
        maskImage = v.findViewById(R.id.aspectImage)
        this.assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
        cropAspectAssets = this.assetConfig.getAssetMap(CropAspectAsset::class.java)
    }

    /**
     * A tap reports the selection first and then the item click.
     */
    override fun onClick(v: View) {
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun setSelectedState(isSelected: Boolean) {
        contentHolder.isSelected = isSelected
    }

    override fun bindData(item: CropAspectItem) {
        currentItemData = item
        // Only a CropMaskItem gets its name looked up; any other CropAspectItem leaves the label
        // with null text.
        val cropMaskItem: CropMaskItem? = if (item is CropMaskItem) {
            item
        } else {
            null
        }

        textView?.text = cropMaskItem?.getName(cropAspectAssets)

        // The mask view is shown on every bind, before the async bitmap has arrived.
        maskImage?.visibility = View.VISIBLE
    }

    override fun bindData(item: CropAspectItem, data: Bitmap) {
        maskImage?.setImageBitmap(data)
    }

    override fun createAsyncData(item: CropAspectItem?): Bitmap? {
        // A null item yields no bitmap. The requested size is 64 scaled by uiDensity and rounded,
        // for example 168 at density 2.625.
        return item?.getThumbnailBitmap((64 * uiDensity).roundToInt())
    }
}
