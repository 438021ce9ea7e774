/*
 * Asks the screen to hide the keyboard and clear focus from the description field, with both flags
 * set in one atomic state update.
 */
package createpost

import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import keyboard.KeyboardAction
import kotlinx.coroutines.flow.update

private fun CreatePostViewModelImpl.clearFocusAndHideKeyboardContinuation() {
    uiState.update {
        it.copy(
            keyboardAction = KeyboardAction.Hide,
            clearFocusForDescField = true
        )
    }
}
