/*
 * Shows a filter item as a row with a label, a rendered preview and an intensity text. The
 * intensity text is visible only while the row is selected and the filter supports intensity.
 * bindData sets showValue, and setSelectedState reads it, so the text's visibility reflects the
 * item bound most recently. onValueChanged is registered for FilterSettings.INTENSITY events and
 * rewrites the percentage text. The Void type argument means no async data is produced for these
 * rows.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import ly.img.android.PESDK
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.filter.R
import ly.img.android.pesdk.ui.panels.FilterPreviewView
import ly.img.android.pesdk.ui.panels.item.FilterItem

/**
 * A ViewHolder for filter items.
 *
 * This holder also handles the "intensity" event to show the intensity of the filter.
 */
@Keep
open class ImageFilterViewHolder @Keep constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<FilterItem, Void>(v), View.OnClickListener {
    val contentHolder: View
    val labelTextView: TextView?
    val valueTextView: TextView?
    val filterPreviewView: FilterPreviewView?

    private val assetConfig: AssetConfig
    /**
     * True when the bound item's asset is a FilterAsset.FilterConfigIntensity.
     */
    private var showValue: Boolean = false

    init {
        // The cast to a non-null View throws if the layout lacks contentHolder; the other three
        // views may be absent.
        contentHolder = v.findViewById(R.id.contentHolder) as View
        labelTextView = v.findViewById(R.id.label) as TextView?
        valueTextView = v.findViewById(R.id.value) as TextView?
        filterPreviewView = v.findViewById(R.id.filterPreview) as FilterPreviewView?
        assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
        contentHolder.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        dispatchSelection()
        dispatchOnItemClick()
    }

    @Suppress("unused")
    @OnEvent("FilterSettings.INTENSITY")
    fun onValueChanged(filterSettings: FilterSettings) {
        if (valueTextView != null) {
            // Intensity is scaled to a rounded percentage, for example 0.756 becomes 76, and
            // formatted with a string resource.
            val s = PESDK.getAppResource().getString(R.string.pesdk_filter_text_intensityValue, Math.round(filterSettings.intensity * 100))
            valueTextView.text = s
        }
    }

    override fun setSelectedState(isSelected: Boolean) {
        // Both conditions must hold, so a selected filter without intensity keeps the text
        // invisible.
        valueTextView?.visibility = if (isSelected && showValue) View.VISIBLE else View.INVISIBLE
        contentHolder.isSelected = isSelected
    }

    override fun bindData(data: FilterItem) {
        labelTextView?.text = data.name
        val filterAsset = data.getData(assetConfig.getAssetMap(FilterAsset::class.java))

        // When no asset is found, the preview keeps whatever filter it last rendered.
        if (filterAsset != null) {
            filterPreviewView?.setFilter(filterAsset)
            filterPreviewView?.render()
        }

        // The asset is looked up again here, so a null asset makes showValue false.
        showValue = data.getData(assetConfig.getAssetMap(FilterAsset::class.java)) is FilterAsset.FilterConfigIntensity
    }
}
