package app.countries.enternumber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState as c3_2
import androidx.compose.runtime.MutableState as k1_2

class ShowKeyboardAction(
    private val keyboardController: c3_2,
    private val focusRequested: k1_2<Boolean>,
    private val scope: CoroutineScope
) : Function0<Unit> {
    override fun invoke() {
        // The flag is set at once, while the keyboard call runs later in the scope's coroutine.
        focusRequested.value = true
        scope.launch { keyboardController.show() }
    }

}
