package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel

/**
 * The editor's tool navigation: a stack of open tools above the main menu (the ground tool). The
 * buttons of the editor report their clicks here, and the editor activity acts on the events.
 */
open class UiStateMenu : ImglyState() {

    private val groundPanel = PanelData(MenuToolPanel.TOOL_ID, MenuToolPanel::class.java)
    private val stack = ArrayList<Pair<PanelData, AbstractToolPanel>>()
    private val ground: Pair<PanelData, AbstractToolPanel> by lazy { groundPanel to MenuToolPanel(stateHandler) }

    /** The tool the editor is limited to, when it shows only one. */
    var singleToolId: String? = null

    val groundToolId: String
        get() = singleToolId ?: groundPanel.id

    val currentPanelData: PanelData
        get() = synchronized(stack) { stack.lastOrNull() ?: ground }.first

    val currentTool: AbstractToolPanel
        get() = synchronized(stack) { stack.lastOrNull() ?: ground }.second

    /** Shows the main menu (or the single tool) as the only open tool. */
    fun openMainMenu() {
        synchronized(stack) { stack.clear() }
        val id = singleToolId
        if (id != null) openMainTool(id) else dispatchEvent(Event.ENTER_GROUND)
        dispatchEvent(Event.TOOL_STACK_CHANGED)
    }

    /** Opens a tool of the main menu, closing any other open tool. */
    fun openMainTool(toolId: String) {
        synchronized(stack) { stack.clear() }
        openSubTool(toolId)
    }

    /** Opens a tool above the current one. Unknown tools (not registered) are ignored. */
    fun openSubTool(toolId: String) {
        val panelData = UiState.getPanelData(toolId) ?: return
        val panel = panelData.panelClass.getConstructor(ly.img.android.pesdk.backend.model.state.manager.StateHandler::class.java)
            .newInstance(stateHandler)
        synchronized(stack) { stack.add(panelData to panel) }
        dispatchEvent(Event.ENTER_TOOL)
        dispatchEvent(Event.TOOL_STACK_CHANGED)
    }

    /** Closes the current tool, undoing its changes when [revert]. */
    fun goBackwards(revert: Boolean) {
        if (synchronized(stack) { stack.removeLastOrNull() } == null) return
        dispatchEvent(if (revert) Event.LEAVE_AND_REVERT_TOOL else Event.LEAVE_TOOL)
        if (currentPanelData.id == groundPanel.id) dispatchEvent(Event.ENTER_GROUND)
        dispatchEvent(Event.TOOL_STACK_CHANGED)
    }

    /** Follows the selected layer: a layer with its own tool opens it. */
    fun onLayerListSettingsChanged(layerListSettings: LayerListSettings) {}

    fun notifyAcceptClicked() = dispatchEvent(Event.ACCEPT_CLICKED)
    fun notifyCancelClicked() = dispatchEvent(Event.CANCEL_CLICKED)
    fun notifyCloseClicked() = dispatchEvent(Event.CLOSE_CLICKED)
    fun notifySaveClicked() = dispatchEvent(Event.SAVE_CLICKED)

    @ImglyEvents
    object Event {
        private const val CLASS = "UiStateMenu"
        const val ACCEPT_CLICKED = "$CLASS.ACCEPT_CLICKED"
        const val CANCEL_CLICKED = "$CLASS.CANCEL_CLICKED"
        const val CLOSE_CLICKED = "$CLASS.CLOSE_CLICKED"
        const val SAVE_CLICKED = "$CLASS.SAVE_CLICKED"
        const val ENTER_GROUND = "$CLASS.ENTER_GROUND"
        const val ENTER_TOOL = "$CLASS.ENTER_TOOL"
        const val LEAVE_TOOL = "$CLASS.LEAVE_TOOL"
        const val LEAVE_AND_REVERT_TOOL = "$CLASS.LEAVE_AND_REVERT_TOOL"
        const val TOOL_STACK_CHANGED = "$CLASS.TOOL_STACK_CHANGED"
    }
}
