package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The panel of the brush tool, a licensed feature ([Feature.BRUSH]): the main menu lists it only when
 * the licence grants the feature. Undo and redo are its quick options; its colour option shows the brush
 * colour and opens the colour tool.
 */
open class BrushToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<OptionItem> {
    final override fun feature() = Feature.BRUSH

    private val brushSettings: BrushSettings by lazy { stateHandler[BrushSettings::class] }
    private val optionList = arrayListOf<OptionItem>()
    private val optionAdapter = DataSourceListAdapter()

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_brush

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(BrushSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        attachQuickOptions(panelView)
        optionAdapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).adapter = optionAdapter
        updateColorItem()
    }

    override fun onItemClick(item: OptionItem) {
        if (item is ColorItem) stateHandler[UiStateMenu::class].openSubTool(ColorOptionBrushToolPanel.TOOL_ID)
    }

    /** The colour option shows the brush colour. */
    open fun updateColorItem() {
        optionList.clear()
        optionList.add(ColorItem(R.string.pesdk_brush_button_color, brushSettings.brushColor))
        optionAdapter.setData(optionList)
    }

    /** Undo and redo are enabled while this tool's history has a step back or forward. */
    open fun onHistoryButtonStateChanged(historyState: HistoryState) = onHistoryChanged(historyState)

    /** A change of the layers changes the history the undo and redo options follow. */
    open fun onLayerOrderChange() {
        onHistoryButtonStateChanged(stateHandler[HistoryState::class])
    }

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_brush"
    }
}
