/*
 * Runs when an option is chosen. It takes the option's id value and passes it to the option's own
 * onClick and then to onUrlSelected. It launches a hide of the sheet and calls onDismiss right
 * away, without waiting for the hide to finish.
 */
package app.webdialog

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import app.ui.model.KebabItemUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class OptionSelectHandler(
    private val onUrlSelected: (String) -> Unit,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val onDismiss: () -> Unit,
) : (KebabItemUiState) -> Unit {

    override fun invoke(option: KebabItemUiState) {
        option.id.value.let {
            option.onClick(it)
            onUrlSelected(it)
            // hide() suspends while it animates, so it runs in scope, and onDismiss fires before
            // the animation ends.
            scope.launch {
                state.hide()
            }
            onDismiss()
        }
        // Any tooltip payload is reported as dismissed after every selection.
        option.tooltipPayload?.let { it.onTooltipDismissed(it.target) }
    }
}
