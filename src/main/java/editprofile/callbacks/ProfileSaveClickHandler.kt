package editprofile.callbacks

import app.profile.ImageKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Ignores the passed [ImageKind] and launches the sheet state's suspend action `k` in [scope].
 */
class ProfileSaveClickHandler(
    private val sourceState: ModalBottomSheetState,
    private val scope    : CoroutineScope
) : (ImageKind) -> Unit {

    override fun invoke(it: ImageKind) {
        // Each click launches a new, unawaited coroutine running `k`; the kind is ignored.
        scope.launch { sourceState.show() }
    }

}
