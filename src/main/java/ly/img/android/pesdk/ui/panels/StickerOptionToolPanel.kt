package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/**
 * The options of the selected sticker, part of the sticker tool, a licensed feature ([Feature.STICKER]):
 * it opens only when the licence grants the feature.
 */
open class StickerOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.STICKER

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_sticker

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_sticker_options"
    }
}
