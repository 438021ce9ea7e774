package app.webdialog

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A lambda that launches [ShowBottomSheetEffect] in [scope], which hides the bottom sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class ShowBottomSheetLambda(private val scope: CoroutineScope, private val controller: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        // The outer coroutine only launches the inner one, which does the hide; both end if scope
        // is cancelled.
        scope.launch { ShowBottomSheetEffect(scope, controller)() }
    }
}
