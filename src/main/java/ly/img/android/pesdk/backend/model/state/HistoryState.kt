package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The undo and redo history of the editor, one per level (0 is the editor, higher levels are the
 * tools that keep their own history). A new source starts a new, empty history.
 */
open class HistoryState : ImglyState() {

    private val undoStates = HashMap<Int, ArrayDeque<SettingsList>>()
    private val redoStates = HashMap<Int, ArrayDeque<SettingsList>>()

    fun hasUndoState(level: Int): Boolean = synchronized(undoStates) { undoStates[level]?.isNotEmpty() == true }

    fun hasRedoState(level: Int): Boolean = synchronized(undoStates) { redoStates[level]?.isNotEmpty() == true }

    fun onSourceInfoChanged() {
        synchronized(undoStates) {
            undoStates.clear()
            redoStates.clear()
        }
        dispatchEvent(Event.HISTORY_CREATED)
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "HistoryState"
        const val UNDO = "$CLASS.UNDO"
        const val REDO = "$CLASS.REDO"
        const val HISTORY_CREATED = "$CLASS.HISTORY_CREATED"
    }
}
