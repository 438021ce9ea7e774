/*
 * Keeps the view of the tool panel that the menu state marks as current. On attach it registers
 * with the editor's state handler for settings events, and on detach it unregisters. Each
 * onToolStackChanged call tears down the remembered panel and view, then inflates, adds and
 * attaches the new panel's layout.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/** Shows the panel of the open tool (the top of the editor's tool stack) in its view. */
class ToolContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var stateHandler: StateHandler? = null
    private var shownPanel: AbstractToolPanel? = null
    private var shownView: View? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler = StateHandler.findInViewContext(context).also { it.registerSettingsEventListener(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.unregisterSettingsEventListener(this)
        stateHandler = null
    }

    /** The tool stack changed: the panel of the tool now on top replaces the one shown. */
    fun onToolStackChanged(menuState: UiStateMenu) {
        val panel = menuState.currentTool
        // The same panel instance is already shown, so its view is not inflated again.
        if (panel === shownPanel) return
        val oldPanel = shownPanel
        val oldView = shownView
        // The old panel is warned while its view is still in the frame, then the view is removed,
        // and only then is the panel told it is gone.
        if (oldPanel != null && oldView != null) {
            oldPanel.onBeforeDetach(oldView, false)
            removeView(oldView)
            oldPanel.onDetach()
        }
        // Inflated with this frame as parent but not attached to it, so the view gets FrameLayout
        // params; addView attaches it next.
        val view = LayoutInflater.from(context).inflate(panel.getLayoutResource(), this, false)
        addView(view)
        shownPanel = panel
        shownView = view
        panel.attach(context, view)
    }
}
