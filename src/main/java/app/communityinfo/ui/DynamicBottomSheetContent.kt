package app.communityinfo.ui

import android.net.Uri
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.camera.showMediaPicker
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Sheet body that hosts the media picker and passes a picked image to the shared state and the
 * view model; "take a photo" opens the camera.
 */
@Composable
fun DynamicBottomSheetContent(
    modalSheetState: ModalBottomSheetState,
    openCamera: MutableState<Boolean>,
    selectedImageUri: MutableState<Uri>,
    viewModel: CreateCommunityViewModelImpl,
    scope: CoroutineScope,
) {
        val coroutineScope = scope
        val listState = modalSheetState
        val imageUriState = selectedImageUri
        // A null result is ignored, leaving state, view model and list untouched.
        val onResult = { uri: Uri? ->
            if (uri != null) {
                imageUriState.value = uri
                // The view model gets the URI as a string, read back from the state just written.
                viewModel.onImageSelected(imageUriState.value.toString())
                coroutineScope.launch { listState.hide() }
            }
        }
        showMediaPicker(
            onResult,
            { openCamera.value = true },
            { _: Boolean -> viewModel.onBackClicked() },
        )
}
