/*
 * A title text that, while attached, listens to the editor's state and on each menu enter or leave
 * shows the name of the ToolItem whose id matches the current panel, falling back to the editor
 * title.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ToolItem

/** The editor's title: the name of the open tool, or the editor's own on the main menu. */
class ImgLyTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var stateHandler: StateHandler? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and dropped on detach, so a detached title keeps no state handler
        // and showTitle then does nothing.
        stateHandler = StateHandler.findInViewContext(context).also { it.registerSettingsEventListener(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.unregisterSettingsEventListener(this)
        stateHandler = null
    }

    fun onMenuStateEnter() = showTitle()

    fun onMenuStateLeave() = showTitle()

    private fun showTitle() {
        val stateHandler = stateHandler ?: return
        val toolId = stateHandler[UiStateMenu::class].currentPanelData.id
        // A panel id that matches no ToolItem in the main menu's tool list gives the editor title
        // string instead.
        text = stateHandler[UiConfigMainMenu::class].toolList.findById<ToolItem>(toolId)?.name
            ?: resources.getString(R.string.pesdk_editor_title_name)
    }
}
