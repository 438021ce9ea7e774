package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/** The editor's main menu: the ground tool, below every other open tool; it can't be cancelled. */
open class MenuToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override val isCancelable: Boolean = false

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_main_menu

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_mainmenu"
    }
}
