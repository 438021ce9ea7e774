package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/**
 * The panel that replaces the image's frame, part of the frame tool, a licensed feature ([Feature.FRAME]):
 * it opens only when the licence grants the feature.
 */
open class FrameToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.FRAME

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_frame

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_frame_replacement"
    }
}
