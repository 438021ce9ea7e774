/*
 * Shows a crop aspect item as a row with a name and either a static icon or a drawn aspect shape.
 * A second tap on an already selected toggle item advances the item to its next state. The first
 * bindData decides which view is visible, and it stores the item so that onClick can check its
 * type later. Only items without a static thumbnail get an async bitmap from createAsyncData, and
 * the two-argument bindData places that bitmap in the icon view.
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
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.view.CropAspectView
import ly.img.android.pesdk.ui.widgets.ImageSourceView

/**
 * A ViewHolder for crop aspect items.
 */
@Keep
open class CropViewHolder @Keep constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<CropAspectItem, Bitmap>(v),
        View.OnClickListener {

    /**
     * Holds the last bound item; onClick reads it to test for ToggleAspectItem.
     */
    private var currentItemData: CropAspectItem? = null
    val contentHolder: View

    private val textView: TextView?
    private val iconView: ImageSourceView?
    private val aspectImage: CropAspectView?
    private val assetConfig: AssetConfig
    private val cropAspectAssets: ConfigMap<CropAspectAsset>

    init {
        contentHolder = v.findViewById(R.id.contentHolder)
        contentHolder.setOnClickListener(this)
        textView = v.findViewById(R.id.label)
        iconView = v.findViewById(R.id.icon)
        aspectImage = v.findViewById(R.id.aspectImage)
        this.assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
        cropAspectAssets = this.assetConfig.getAssetMap(CropAspectAsset::class.java)
    }

    override fun onClick(v: View) {
        // The toggle only advances when the row is already selected, so the first tap only selects
        // it. next() runs before the invalidate dispatch, so the dispatch comes after the item has
        // changed.
        if (contentHolder.isSelected && currentItemData is ToggleAspectItem) {
            (currentItemData as ToggleAspectItem).next()
            dispatchInvalidate()
        }
        dispatchSelection()
        dispatchOnItemClick()
    }

    override fun setSelectedState(isSelected: Boolean) {
        contentHolder.isSelected = isSelected
    }

    override fun createAsyncData(item: CropAspectItem): Bitmap? {
        // Items with a static thumbnail get no bitmap here, because bindData draws them from
        // thumbnailSource. For the others, the size is 64 scaled by uiDensity and rounded, for
        // example 192 at density 3.
        return if (!item.hasStaticThumbnail()) {
            item.getThumbnailBitmap((64 * uiDensity).roundToInt())
        } else {
            null
        }
    }

    override fun bindData(item: CropAspectItem) {
        currentItemData = item
        textView?.text = item.getName(cropAspectAssets)

        // Exactly one branch runs. A static thumbnail shows the icon and hides the aspect shape.
        // Otherwise the icon is hidden and the aspect view is driven by the item's
        // CropAspectAsset.
        if (item.hasStaticThumbnail()) {
            iconView?.let {
                iconView.visibility = View.VISIBLE
                iconView.setImageSource(item.thumbnailSource)
            }
            aspectImage?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.INVISIBLE
            aspectImage?.let {
                // If no asset is found, the item is treated as free crop, so the aspect view is
                // hidden.
                val cropAsset = item.getData(cropAspectAssets) ?: CropAspectAsset.FREE_CROP
                // A free-crop asset has no fixed aspect to draw, so the view stays invisible
                // instead of being set.
                if (cropAsset.isFreeCrop) {
                    aspectImage.visibility = View.INVISIBLE
                } else {
                    aspectImage.setAspect(cropAsset.aspect)
                    aspectImage.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindData(item: CropAspectItem, bitmap: Bitmap) {
        // The async bitmap always goes into the icon view, whichever branch bindData took.
        iconView?.setImageBitmap(bitmap)
    }
}
