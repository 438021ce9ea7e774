package obrerio.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import loading.LoadingIndicator
import app.webdialog.AlertDialog
import com.zalroria.coto.features.obrerio.presentation.viewmodel.ObreRioViewModelImpl
import obrerio.ObreRioUiState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

@Composable
fun ObreRio(obreRioViewModel: ObreRioViewModelImpl = viewModel()) {
    val captureScreen = obreRioViewModel._uiState.collectAsState().value

    ObreRioScreenRouter(
        captureScreen,
        obreRioViewModel
    )
}

@Composable
fun ObreRioScreenRouter(
    captureScreen: ObreRioUiState,
    obreRioViewModel: ObreRioViewModelImpl
){
    // Order matters. Loading hides everything, and a captured video wins over an error or a loaded
    // config, so navigation starts as soon as videoUri is set.
    if(captureScreen.isLoading){
        LoadingIndicator()
    }else if(captureScreen.videoUri != Uri.EMPTY){
        // Keyed on Unit, so navigation launches once while this branch stays composed; a later
        // videoUri change here does not relaunch it.
        LaunchedEffect(Unit) {
            // A Uri without a path is passed on as an empty string.
            val videoUri = (captureScreen.videoUri.path) ?: ""
            Timber.i("goToCameraPreviewScreen")
            obreRioViewModel.viewModelScope.launch(obreRioViewModel.dispatcherProvider.main) {
                obreRioViewModel.navigator.navigate(
                    Screen.TorvaRix().toDestination(mapOf("uri" to videoUri)))
            }
        }
    }else if (captureScreen.isError) {
        AlertDialog(
            "",
            "",
            confirmAction = {
                Timber.i("retry")
                obreRioViewModel.loadVeldeVioConfig()
            }, )
    }else if(captureScreen.maxDurationInMs != 0L) {
        ObreRioScreen(
            maxDurationInMs = captureScreen.maxDurationInMs,
            onVideoUri = { uri ->
                Timber.i("setVideoUri")
                obreRioViewModel._uiState.update { it.copy(videoUri = uri) }

            },
            onBack = {
                Timber.i("OnBack Pressed")
                obreRioViewModel.viewModelScope.launch(obreRioViewModel.dispatcherProvider.main) {
                    obreRioViewModel.navigator.navigate(Screen.Back().toDestination())
                }
            }
        )
    }
}
