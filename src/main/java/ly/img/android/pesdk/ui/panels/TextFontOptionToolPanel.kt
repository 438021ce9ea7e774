/*
 * Lists the configured fonts in a horizontal list and preselects the font of the text layer that
 * was selected when the panel attached. A tap writes the tapped font's id into that layer's config
 * and then saves a local history step. onAttached captures the layer and onDetached clears it, so
 * taps only change the text that was selected when the panel opened.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The panel that picks the font of the selected text, part of the text tool, a licensed feature ([Feature.TEXT]):
 * it lists the fonts of [UiConfigText]; a tap sets the font's id on the text.
 */
open class TextFontOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<AbstractIdItem> {
    final override fun feature() = Feature.TEXT

    /**
     * Both lookups run once, when the panel is constructed, not on each attach.
     */
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val fontList = stateHandler[UiConfigText::class].fontList
    private var currentTextLayerSettings: TextLayerSettings? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text_font

    override fun getHistoryLevel(): Int = -2

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // The cast gives null when the selected layer is not a TextLayerSettings; then no font is
        // preselected, and a tap changes no layer but still saves a local state.
        currentTextLayerSettings = layerListSettings.selected as? TextLayerSettings
        val adapter = DataSourceListAdapter()
        adapter.setData(fontList)
        // When no font in the list has the text's font id, the list is left without a selection.
        fontList.findById<AbstractIdItem>(currentTextLayerSettings?.stickerConfig?.fontIdentifier)?.let { adapter.setSelection(it) }
        adapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(ly.img.android.pesdk.ui.R.id.optionList) as HorizontalListView).adapter = adapter
    }

    override fun onItemClick(item: AbstractIdItem) {
        currentTextLayerSettings?.let {
            // The id is set on the config first, and refreshConfig runs after it so that the layer
            // takes the new font.
            it.stickerConfig.fontIdentifier = item.id
            it.refreshConfig()
        }
        saveLocalState()
    }

    override fun onDetached() {
        // Dropping the layer keeps a late click from changing a text that is no longer edited
        // here.
        currentTextLayerSettings = null
    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_font"
    }
}
