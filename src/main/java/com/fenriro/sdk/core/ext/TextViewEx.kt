/*
 * Strips the paste action from an EditText by installing one shared action mode callback for both
 * the selection menu and the insertion menu.
 */
package com.fenriro.sdk.core.ext

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

fun EditText.disablePasteItem() {
    val callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Removing the item in prepare rather than in create drops it again each time the menu
            // is refreshed.
            menu.removeItem(android.R.id.paste)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {}
    }
    customInsertionActionModeCallback = callback
    customSelectionActionModeCallback = callback
}
