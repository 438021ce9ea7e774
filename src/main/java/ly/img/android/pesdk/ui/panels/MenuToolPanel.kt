package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.ToggleOption

/** The editor's main menu: the ground tool, below every other open tool; it can't be cancelled. */
open class MenuToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override val isCancelable: Boolean = false

    private val menuConfig: UiConfigMainMenu by lazy { stateHandler[UiConfigMainMenu::class] }

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_main_menu

    /** The main menu's undo and redo go through the editor's own history. */
    override fun getHistoryLevel(): Int = 0

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        attachQuickOptions(panelView, menuConfig.quickOptionsList, R.id.optionList)
    }

    override fun onDetached() {}

    /** Undo and redo are enabled while the editor's history (level 0) has a step back or forward. */
    open fun onMenuChanged() = onHistoryChanged(stateHandler[HistoryState::class])

    open fun onBackgroundRemovalAvailable() = setBackgroundRemovalEnabled(true)

    open fun onBackgroundRemovalUnavailable() = setBackgroundRemovalEnabled(false)

    private fun setBackgroundRemovalEnabled(enabled: Boolean) {
        menuConfig.quickOptionsList.forEach {
            if (it is ToggleOption && it.id == OPTION_BACKGROUND_REMOVAL) it.isEnabled = enabled
        }
        invalidateQuickOptions()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_mainmenu"

        /** The id of the background-removal quick option as [UiConfigMainMenu] lists it. */
        private const val OPTION_BACKGROUND_REMOVAL = 4
    }
}
