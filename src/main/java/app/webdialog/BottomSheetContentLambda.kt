package app.webdialog

import androidx.compose.runtime.Composable

/**
 * A no-arg lambda that renders [BottomSheetContent] with the provided type and callbacks.
 */
internal class BottomSheetContentLambda(
    private val type: ContentKind,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) {
    /**
     * Must be called from a composition, because BottomSheetContent is composable.
     */
    @Composable
    operator fun invoke() {
        BottomSheetContent(type, onConfirm, onCancel)
    }
}
