package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The panel that replaces the image's frame, part of the frame tool, a licensed feature ([Feature.FRAME]):
 * it opens only when the licence grants the feature. It lists the frames of [UiConfigFrame] that fit the crop
 * ratio; a tap sets one.
 */
open class FrameToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<AbstractIdItem> {
    final override fun feature() = Feature.FRAME

    private val frameSettings: FrameSettings by lazy { stateHandler[FrameSettings::class] }
    private val frameAssets by lazy { stateHandler[AssetConfig::class].getAssetMap(FrameAsset::class.java) }
    private val listAdapter = DataSourceListAdapter()

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_frame

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        listAdapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).adapter = listAdapter
    }

    override fun onItemClick(item: AbstractIdItem) {
        item.getData(frameAssets)?.let { frameSettings.frameConfig = it }
        saveLocalState()
    }

    /** Lists the frames that fit the crop ratio of [transformSettings] and selects the image's frame. */
    open fun onAspectChange(transformSettings: TransformSettings) {
        val aspect = transformSettings.aspectConfig
        listAdapter.setData(stateHandler[UiConfigFrame::class].frameList.filter { item ->
            item.getData(frameAssets)?.let { it.isAspectFittingFrame || it.hasEqualAspect(aspect) } ?: false
        })
        val frameId = frameSettings.frameConfig.id
        stateHandler[UiConfigFrame::class].frameList.firstOrNull { it.id == frameId }?.let { listAdapter.setSelection(it) }
    }

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_frame_replacement"
    }
}
