/*
 * Chooses what the facial-capture flow shows from its UI state, checking in order: loading, a
 * recorded video (navigate to its preview), an error (retry dialog), then a non-zero maximum
 * duration (the capture screen); with none of these nothing is drawn. The capture screen writes
 * the recorded Uri into the state, which moves the next composition to the navigation branch.
 */
package obrerio.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import loading.LoadingIndicator
import app.webdialog.AlertDialog
import com.zalroria.coto.features.obrerio.presentation.viewmodel.FacialCaptureViewModelImpl
import obrerio.FacialCaptureUiState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

@Composable
fun FacialCapture(facialCaptureViewModel: FacialCaptureViewModelImpl = viewModel()) {
    val captureScreen = facialCaptureViewModel._uiState.collectAsState().value

    FacialCaptureScreenRouter(
        captureScreen,
        facialCaptureViewModel
    )
}

@Composable
fun FacialCaptureScreenRouter(
    captureScreen: FacialCaptureUiState,
    facialCaptureViewModel: FacialCaptureViewModelImpl
){
    if(captureScreen.isLoading){
        LoadingIndicator()
    }else if(captureScreen.videoUri != Uri.EMPTY){
        LaunchedEffect(Unit) {
            // A null path becomes an empty uri argument; navigation is launched in the view
            // model's scope on the main dispatcher, so it is not cancelled if this composable
            // leaves composition.
            val videoUri = (captureScreen.videoUri.path) ?: ""
            Timber.i("goToCameraPreviewScreen")
            facialCaptureViewModel.viewModelScope.launch(facialCaptureViewModel.dispatcherProvider.main) {
                facialCaptureViewModel.navigator.navigate(
                    Screen.FaceVideoPreview().toDestination(mapOf("uri" to videoUri)))
            }
        }
    }else if (captureScreen.isError) {
        AlertDialog(
            "",
            "",
            confirmAction = {
                Timber.i("retry")
                facialCaptureViewModel.loadFacialRecognitionConfig()
            }, )
    }else if(captureScreen.maxDurationInMs != 0L) {
        // maxDurationInMs defaults to 0, so this screen appears only once the state holds a
        // non-zero duration.
        FacialCaptureScreen(
            maxDurationInMs = captureScreen.maxDurationInMs,
            onVideoUri = { uri ->
                Timber.i("setVideoUri")
                facialCaptureViewModel._uiState.update { it.copy(videoUri = uri) }

            },
            onBack = {
                Timber.i("OnBack Pressed")
                facialCaptureViewModel.viewModelScope.launch(facialCaptureViewModel.dispatcherProvider.main) {
                    facialCaptureViewModel.navigator.navigate(Screen.Back().toDestination())
                }
            }
        )
    }
}
