package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/** The editor's main menu: the ground tool, below every other open tool; it can't be cancelled. */
open class MenuToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    override val isCancelable: Boolean = false

    private val menuConfig: UiConfigMainMenu by lazy { stateHandler[UiConfigMainMenu::class] }
    private val quickListAdapter = DataSourceListAdapter()
    private var quickOptionListView: HorizontalListView? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_main_menu

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        quickListAdapter.setData(menuConfig.quickOptionsList)
        quickOptionListView = (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).also {
            it.adapter = quickListAdapter
        }
    }

    override fun onDetached() {
        quickOptionListView = null
    }

    /** The quick options show only while the main menu is the open tool. */
    open fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        quickOptionListView?.visibility = if (menuState.currentTool === this) View.VISIBLE else View.INVISIBLE
    }

    /** Undo and redo are enabled while the editor's history (level 0) has a step back or forward. */
    open fun onMenuChanged() {
        val historyState = stateHandler[HistoryState::class]
        menuConfig.quickOptionsList.forEach {
            if (it is HistoryOption) {
                it.isEnabled = (it.id == OPTION_UNDO && historyState.hasUndoState(0))
                        || (it.id == OPTION_REDO && historyState.hasRedoState(0))
            }
        }
        quickListAdapter.notifyDataSetChanged()
    }

    open fun onBackgroundRemovalAvailable() = setBackgroundRemovalEnabled(true)

    open fun onBackgroundRemovalUnavailable() = setBackgroundRemovalEnabled(false)

    private fun setBackgroundRemovalEnabled(enabled: Boolean) {
        menuConfig.quickOptionsList.forEach {
            if (it is ToggleOption && it.id == OPTION_BACKGROUND_REMOVAL) it.isEnabled = enabled
        }
        quickListAdapter.notifyDataSetChanged()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_mainmenu"

        /** The ids of the quick options as [UiConfigMainMenu] lists them. */
        private const val OPTION_UNDO = 0
        private const val OPTION_REDO = 1
        private const val OPTION_BACKGROUND_REMOVAL = 4
    }
}
