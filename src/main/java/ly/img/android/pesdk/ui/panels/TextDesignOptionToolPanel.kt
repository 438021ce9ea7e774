package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/**
 * The options of a text design, part of the text_design tool, a licensed feature ([Feature.TEXT_DESIGN]):
 * it opens only when the licence grants the feature. It works on the text-design layer selected when it opened;
 * undo and redo are its quick options.
 */
open class TextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.TEXT_DESIGN

    private val layerListSettings: LayerListSettings by lazy { stateHandler[LayerListSettings::class] }
    private var textDesignLayer: AbsLayerSettings? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text_design_option

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        textDesignLayer = layerListSettings.selected
        super.onAttached(context, panelView)
        attachQuickOptions(panelView)
    }

    override fun onDetached() {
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

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_options"
    }
}
