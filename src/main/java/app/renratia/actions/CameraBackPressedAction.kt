/*
 * Handles a camera back press by asking the camera view model's screen navigator to navigate to
 * the Back screen's destination.
 */
package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.CameraViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal suspend fun CameraViewModelImpl.handleCameraBackPress() {
    screenNavigator.navigate(Screen.Back().toDestination())
}
