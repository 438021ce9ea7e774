package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ColorItem

/**
 * The panel that picks the brush colour, part of the brush tool, a licensed feature ([Feature.BRUSH]):
 * it opens only when the licence grants the feature.
 */
open class ColorOptionBrushToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
    final override fun feature() = Feature.BRUSH

    private val brushSettings: BrushSettings = stateHandler[BrushSettings::class]

    override val colorList: ArrayList<ColorItem> = ColorItem.createDefaultColorList()

    override var color: Int
        get() = brushSettings.brushColor
        set(value) { brushSettings.brushColor = value }

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_color_option

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_brush_color"
    }
}
