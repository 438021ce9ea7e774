/*
 * Shows the camera widget at full size and bridges its callbacks. A captured image's URI path goes
 * to onImageCaptured, or an empty string when the URI or its path is null. Back press navigates
 * back through the camera view model's navigator on its main dispatcher.
 */
package renratia.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import app.camera.CameraVideoWidget
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import com.zalroria.coto.features.renratia.presentation.viewmodel.CameraViewModelImpl
import kotlinx.coroutines.launch
import timber.log.Timber

object CameraPermissionScreen {
    @Composable
    fun CameraPermissionContent(
        cameraViewModelImpl: CameraViewModelImpl,
        onImageCaptured: (String) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Positional arguments after named ones compile only when each named one sits in its own
        // position, so the trailing values must follow the widget's parameter order.
        CameraVideoWidget(
            onImageCaptured = { imageUri ->
                val uriString = imageUri?.path ?: ""
                onImageCaptured(uriString)
            },
            isBackPressed = {
                Timber.i("Back Pressed on camera permission")
                cameraViewModelImpl.viewModelScope.launch(cameraViewModelImpl.dispatcherProvider.main) {
                    cameraViewModelImpl.screenNavigator.navigate(Screen.Back().toDestination())
                }
            },
            modifier = modifier.fillMaxSize(),
            false,
            1,
            true,
            true
        )
    }
}
