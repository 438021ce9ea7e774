/*
 * A back press on the passport fallback screen navigates the view model's screenNavigator to the
 * Back destination.
 */
package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal suspend fun PassportFallbackViewModelImpl.handleBackPress() {
    screenNavigator.navigate(Screen.Back().toDestination())
}
