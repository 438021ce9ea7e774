package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/**
 * The options of a text design, part of the text_design tool, a licensed feature ([Feature.TEXT_DESIGN]):
 * it opens only when the licence grants the feature.
 */
open class TextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.TEXT_DESIGN

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text_design

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_options"
    }
}
