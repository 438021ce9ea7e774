/*
 * Click callback that first clears focus, which drops the text field's focus. It then launches a
 * coroutine in the given scope to show the bottom sheet held in keyboardState.
 */
package app.communityinfo.ui

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class HideKeyboardAndLaunch(
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val keyboardState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        scope.launch {
            CommunityInfoSecondEffect(keyboardState)
        }
    }
}
