/*
 * Holds the six arguments for BottomSheetTextContent and renders it when invoked, so the content
 * can be passed around as a composable call.
 */
package app.webdialog

import androidx.compose.runtime.Composable

/**
 * Renders [BottomSheetTextContent] with the captured callbacks and texts.
 */
internal class BottomSheetTextLambda(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val onDismiss: () -> Unit,
    private val title: String,
    private val message: String,
    private val confirmText: String
) {
    @Composable
    operator fun invoke() {
        BottomSheetTextContent(onConfirm, onCancel, onDismiss, title, message, confirmText)
    }
}
