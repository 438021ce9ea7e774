package app.webdialog

import app.ui.model.KebabItemUiState

/**
 * Invokes a callback with a specific argument.
 */
internal class InvokeWithArgument(
    private val callback: (KebabItemUiState) -> Unit,
    private val argument: KebabItemUiState,
) : () -> Unit {
    /**
     * The argument is fixed at construction, so every call passes the same state.
     */
    override fun invoke() {
        callback(argument)
    }
}
