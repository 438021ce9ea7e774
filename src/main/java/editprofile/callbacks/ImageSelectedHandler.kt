package editprofile.callbacks

import android.net.Uri
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Passes a selected image [Uri] to the view model; a null [Uri] is ignored.
 *
 * @property sourceState The sheet state whose suspend action `i` is launched after selection.
 * @property scope The [CoroutineScope] for async operations.
 */
class ImageSelectedHandler(
    private val viewModel: EditUserProfileViewModelImpl,
    private val scope    : CoroutineScope,
    private val sourceState: ModalBottomSheetState
) : (Uri?) -> Unit {

    override fun invoke(uri: Uri?) {
        // Null means nothing was picked, so neither the view model nor `i` runs.
        uri?.let { uri ->
            viewModel.onImageSelected(uri.toString())
            // Starts only after onImageSelected returns; the launched Job is not awaited.
            scope.launch { sourceState.hide() }
        }
    }

}
