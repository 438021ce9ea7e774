package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/**
 * The panel of the text tool, a licensed feature ([Feature.TEXT]): the main menu lists it only when
 * the licence grants the feature.
 */
open class TextToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.TEXT

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_text"
    }
}
