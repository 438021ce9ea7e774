/*
 * Opens the passport camera by navigating the view model's screenNavigator to the PassportCamera
 * destination.
 */
package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal suspend fun PassportFallbackViewModelImpl.handleCamera() {
    screenNavigator.navigate(Screen.PassportCamera().toDestination())
}
