/*
 * Binds one option to a select handler as a no-argument click action that passes that option.
 */
package app.webdialog

import app.ui.model.KebabItemUiState

internal class OptionClickAction(
    private val onClick: (KebabItemUiState) -> Unit,
    private val option: KebabItemUiState,
) : () -> Unit {

    override fun invoke() {
        onClick(option)
    }
}
