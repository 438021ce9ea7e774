package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/**
 * The panel of the transform tool, a licensed feature ([Feature.TRANSFORM]): the main menu lists it only when
 * the licence grants the feature.
 */
open class TransformToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.TRANSFORM

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_transform

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_transform"
    }
}
