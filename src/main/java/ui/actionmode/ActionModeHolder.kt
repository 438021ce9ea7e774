package ui.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.compose.ui.geometry.Rect

/**
 * Holds the callbacks behind the copy, paste, cut and select-all items of a floating [ActionMode].
 */
class ActionModeHolder(
    val onDestroy: (() -> Unit)?,
) {
    var contentRect = Rect.Zero
    var onCopy: (() -> Unit)? = null
    var onPaste: (() -> Unit)? = null
    var onCut: (() -> Unit)? = null
    var onSelectAll: (() -> Unit)? = null

    /**
     * A null item throws. A known id finishes the mode even when its callback is null. Unknown ids
     * return false and leave the mode open.
     */
    fun handleItemClick(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item!!.itemId) {
            COPY -> onCopy?.invoke()
            PASTE -> onPaste?.invoke()
            CUT -> onCut?.invoke()
            SELECT_ALL -> onSelectAll?.invoke()
            else -> return false
        }
        mode?.finish()
        return true
    }

    /**
     * Throws IllegalArgumentException when menu or mode is null. Only items whose callback is
     * non-null are added.
     */
    fun populateMenu(mode: ActionMode?, menu: Menu?) {
        requireNotNull(menu)
        requireNotNull(mode)
        if (onCopy != null) addMenuItem(menu, COPY)
        if (onPaste != null) addMenuItem(menu, PASTE)
        if (onCut != null) addMenuItem(menu, CUT)
        if (onSelectAll != null) addMenuItem(menu, SELECT_ALL)
    }

    companion object {
        // Menu item ids; each id is also the item's order in the menu.
        const val COPY = 0
        const val PASTE = 1
        const val CUT = 2
        const val SELECT_ALL = 3

        /**
         * Ids outside COPY..SELECT_ALL throw.
         */
        fun addMenuItem(menu: Menu, item: Int) {
            val title = when (item) {
                COPY -> android.R.string.copy
                PASTE -> android.R.string.paste
                CUT -> android.R.string.cut
                SELECT_ALL -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            // Because order equals the id, an item added later by updateMenuItem still lands in
            // its fixed position.
            menu.add(0, item, item, title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        /**
         * The findItem checks keep repeated prepare calls from adding duplicates or removing
         * absent items.
         */
        fun updateMenuItem(menu: Menu, item: Int, function: (() -> Unit)?) {
            // Add the item if the callback is non-null and it's not present yet.
            if (function != null && menu.findItem(item) == null) {
                addMenuItem(menu, item)
                return
            }
            // Remove the item if the callback is null and it's present.
            if (function == null && menu.findItem(item) != null) {
                menu.removeItem(item)
            }
        }
    }
}
