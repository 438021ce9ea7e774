package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropResetItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The panel of the transform tool, a licensed feature ([Feature.TRANSFORM]): the main menu lists it only when
 * the licence grants the feature. It lists the crop ratios of [UiConfigAspect]; a tap applies one.
 */
open class TransformToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<CropAspectItem> {
    final override fun feature() = Feature.TRANSFORM

    private val transformSettings: TransformSettings by lazy { stateHandler[TransformSettings::class] }
    private val aspectList by lazy { stateHandler[UiConfigAspect::class].aspectList }
    private val listAdapter = DataSourceListAdapter()

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_transform

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        listAdapter.setData(aspectList)
        listAdapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).adapter = listAdapter
    }

    override fun onItemClick(item: CropAspectItem) {
        if (item is CropResetItem) {
            transformSettings.resetCrop()
        } else {
            item.getData(stateHandler[AssetConfig::class].getAssetMap(CropAspectAsset::class.java))
                ?.let { transformSettings.applyAspect(it) }
        }
        saveLocalState()
    }

    /** The list selects the ratio the crop has now. */
    open fun onAspectChanged() {
        val aspectId = transformSettings.aspectConfig.id
        aspectList.firstOrNull { it.id == aspectId }?.let { listAdapter.setSelection(it) }
    }

    /** Redraws the ratios (after a flip). */
    open fun updateUi() {
        listAdapter.notifyDataSetChanged()
    }

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_transform"
    }
}
