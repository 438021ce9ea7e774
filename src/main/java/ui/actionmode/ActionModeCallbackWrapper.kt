/*
 * Adapts ActionModeHolder to the platform ActionMode.Callback2, so a floating action mode takes
 * its menu, clicks, teardown and anchor rectangle from the holder. Items are added at creation,
 * then re-synced on each prepare so they appear or disappear as the holder's callbacks are set or
 * cleared.
 */
package ui.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallbackWrapper(
    private val callback: ActionModeHolder,
) : ActionMode.Callback2() {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
        callback.handleItemClick(mode, item)
    /**
     * Returning true lets the mode start, with one item per non-null holder callback.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = true.also {
        callback.populateMenu(mode, menu)
    }
    override fun onDestroyActionMode(mode: ActionMode?) {
        callback.onDestroy?.invoke()
    }
    override fun onGetContentRect(mode: ActionMode?, view: View?, rect: Rect?) {
        val contentRect = callback.contentRect
        // toInt truncates the holder's float bounds toward zero, so a left edge of 10.7 becomes
        // 10.
        rect?.set(
            contentRect.left.toInt(),
            contentRect.top.toInt(),
            contentRect.right.toInt(),
            contentRect.bottom.toInt(),
        )
    }
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // With a null mode or menu nothing is synced and false is returned.
        return if (mode != null && menu != null) {
            ActionModeHolder.updateMenuItem(menu, ActionModeHolder.COPY, callback.onCopy)
            ActionModeHolder.updateMenuItem(menu, ActionModeHolder.PASTE, callback.onPaste)
            ActionModeHolder.updateMenuItem(menu, ActionModeHolder.CUT, callback.onCut)
            ActionModeHolder.updateMenuItem(menu, ActionModeHolder.SELECT_ALL, callback.onSelectAll)
            true
        } else false
    }
}
