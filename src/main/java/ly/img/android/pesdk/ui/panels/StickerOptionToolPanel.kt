package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.bgremoval.StickerBackgroundRemovalSupport
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The options of the selected sticker, part of the sticker tool, a licensed feature ([Feature.STICKER]):
 * it opens only when the licence grants the feature. Undo and redo are its quick options; its options
 * switch the sticker's background removal and open its colour.
 */
open class StickerOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<OptionItem> {
    final override fun feature() = Feature.STICKER

    private val layerListSettings: LayerListSettings by lazy { stateHandler[LayerListSettings::class] }
    private var sticker: ImageStickerLayerSettings? = null
    private val backgroundRemovalOption =
        ToggleOption(OPTION_BACKGROUND_REMOVAL, R.string.pesdk_common_remove_bg, ImageSource.create(R.drawable.imgly_icon_bgremoval), false)
    private val optionList = arrayListOf<OptionItem>(backgroundRemovalOption, ColorItem(R.string.pesdk_sticker_title_color, Color.TRANSPARENT))
    private val optionAdapter = DataSourceListAdapter()

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_sticker_options

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        sticker = layerListSettings.selected as? ImageStickerLayerSettings
        super.onAttached(context, panelView)
        attachQuickOptions(panelView)
        optionAdapter.setData(optionList)
        optionAdapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).adapter = optionAdapter
    }

    override fun onDetached() {
        sticker = null
    }

    override fun onItemClick(item: OptionItem) {
        when {
            item === backgroundRemovalOption -> if (backgroundRemovalOption.isEnabled) sticker?.toggleRemoveBackground()
            item is ColorItem -> {
                saveLocalState()
                stateHandler[UiStateMenu::class].openSubTool(ColorOptionStickerInkToolPanel.TOOL_ID)
            }
        }
    }

    /** The panel works on the selected sticker: once another layer is selected or the sticker is gone, it closes. */
    open fun onLayerOrderChange() {
        val selected = layerListSettings.selected
        if (selected !== sticker || selected !in layerListSettings.layerSettingsList) {
            val menuState = stateHandler[UiStateMenu::class]
            if (menuState.currentTool === this) menuState.goBackwards(false)
        }
    }

    /** The sticker or its variant changed: the options are drawn again. */
    open fun onConfigChange() {
        optionAdapter.notifyDataSetChanged()
    }

    /** The colour option shows the sticker's tint: its solid colour, else its colorize colour. */
    open fun updateColor() {
        val sticker = sticker ?: return
        val color = if (sticker.tintMode == ImageStickerLayerSettings.TintMode.SOLID) sticker.solidColor else sticker.colorizeColor
        optionList[optionList.indexOfFirst { it is ColorItem }] = ColorItem(R.string.pesdk_sticker_title_color, color)
        optionAdapter.setData(optionList, true)
    }

    /** Background removal can be switched once it is known to be supported for the sticker. */
    open fun onBackgroundRemovalStatusChanged() {
        backgroundRemovalOption.isEnabled = sticker?.backgroundRemovalState == StickerBackgroundRemovalSupport.YES
        optionAdapter.notifyDataSetChanged()
    }

    /** The background removal option is selected while the sticker's background is removed. */
    open fun onBackgroundRemovalToggle() {
        if (sticker?.removeBackground == true) {
            optionAdapter.setSelection(backgroundRemovalOption)
        } else if (optionAdapter.selection === backgroundRemovalOption) {
            optionAdapter.setSelection(null)
        }
    }

    /** After an undo or redo the options show the sticker's restored values. */
    open fun updateSeekBarView() {
        updateColor()
        onBackgroundRemovalToggle()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_sticker_options"

        private const val OPTION_BACKGROUND_REMOVAL = 4
    }
}
