package app.communityinfo.ui

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState as c3_2

class HideKeyboardAndLaunch(
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val keyboardState: c3_2
) : () -> Unit {
    override fun invoke() {
        // Focus is cleared before the state call is launched, not after it.
        focusManager.clearFocus()
        scope.launch {
            CommunityInfoSecondEffect(keyboardState)
        }
    }
}
