package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The options of a text design, part of the text_design tool, a licensed feature ([Feature.TEXT_DESIGN]):
 * it opens only when the licence grants the feature. It works on the text-design layer selected when it opened;
 * undo and redo are its quick options.
 */
open class TextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.TEXT_DESIGN

    private val layerListSettings: LayerListSettings by lazy { stateHandler[LayerListSettings::class] }
    private var textDesignLayer: AbsLayerSettings? = null
    private val quickOptionList = arrayListOf(
        HistoryOption(OPTION_UNDO, R.drawable.imgly_icon_undo, false),
        HistoryOption(OPTION_REDO, R.drawable.imgly_icon_redo, false)
    )
    private val quickListAdapter = DataSourceListAdapter()
    private var quickOptionListView: HorizontalListView? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text_design_option

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        textDesignLayer = layerListSettings.selected
        super.onAttached(context, panelView)
        quickListAdapter.setData(quickOptionList)
        quickOptionListView = (panelView.findViewById<View>(R.id.quickOptionList) as HorizontalListView).also {
            it.adapter = quickListAdapter
        }
    }

    override fun onDetached() {
        quickOptionListView = null
        textDesignLayer = null
    }

    /** A change of the text design's config keeps its layer the selected one, while it is in the layer list. */
    open fun setSelection() {
        val layer = textDesignLayer ?: return
        if (layer in layerListSettings.layerSettingsList) layerListSettings.selected = layer
    }

    /** The panel works on its text-design layer: once another layer is selected or the layer is gone, it closes. */
    open fun onLayerOrderChange() {
        val selected = layerListSettings.selected
        if (selected !== textDesignLayer || selected !in layerListSettings.layerSettingsList) {
            val menuState = stateHandler[UiStateMenu::class]
            if (menuState.currentTool === this) menuState.goBackwards(false)
        }
    }

    /** A double tap on the layer, while the panel is open, opens the text design's input to edit its text. */
    open fun onDoubleTapped() {
        if (isAttached()) {
            saveEndState()
            stateHandler[UiStateMenu::class].openSubTool(TextDesignToolPanel.TOOL_ID)
        }
    }

    /** Undo and redo are enabled while this tool's history has a step back or forward. */
    open fun onHistoryChanged(historyState: HistoryState) {
        enableHistoryOptions(quickOptionList, OPTION_UNDO, OPTION_REDO, historyState)
        quickListAdapter.notifyDataSetChanged()
    }

    /** The quick options show only while this is the open tool. */
    open fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        quickOptionListView?.visibility = if (menuState.currentTool === this) View.VISIBLE else View.INVISIBLE
    }

    /** A move of the layer, ended while this tool is open, is a step of its history. */
    open fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        if (menuState.currentTool === this) saveLocalState()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_options"

        private const val OPTION_UNDO = 0
        private const val OPTION_REDO = 1
    }
}
