/*
 * Captures the texts and callbacks for BottomSheetTextContent and takes the dismiss callback at
 * render time.
 */
package app.webdialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Slot implementation that renders [BottomSheetTextContent] with the sheet's dismiss callback.
 */
internal class ShowBottomSheetSlot(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val title: String,
    private val message: String,
    private val confirmText: String
) {
    @Composable
    operator fun invoke(scope: ColumnScope, onDismiss: () -> Unit) {
        // onDismiss is taken on each call rather than captured, so each invocation can pass a
        // different dismiss callback.
        BottomSheetTextContent(onConfirm, onCancel, onDismiss, title, message, confirmText)
    }
}
