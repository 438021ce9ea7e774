/*
 * Shows the camera permission screen for a destination, handing it a Hilt view model and an
 * ImageUriResultCallback that returns the captured image URI to the previous screen.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.renratia.presentation.viewmodel.CameraViewModelImpl
import renratia.ui.CameraPermissionScreen.CameraPermissionContent

class CameraRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // hiltViewModel scopes the instance to the current ViewModelStoreOwner, which inside a
        // NavHost is this back stack entry.
        val viewModel = hiltViewModel<CameraViewModelImpl>()

        CameraPermissionContent(
            cameraViewModelImpl = viewModel,
            onImageCaptured = ImageUriResultCallback(navController)
        )
    }
}
