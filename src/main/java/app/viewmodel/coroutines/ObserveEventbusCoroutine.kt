/*
 * Watches the re-verification event bus. On each ProfileRefresh it logs, navigates to the facial
 * recognition intro screen, then emits ProfileClose on the same bus.
 */
package app.viewmodel.coroutines

import app.event.ProfileEvent
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import com.zalroria.coto.view.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

internal suspend fun observeEventbusCoroutine(viewModel: MainActivityViewModel) {
    viewModel.reVerificationEvent.flow.collectLatest {
        if (it is ProfileEvent.ProfileRefresh) {
            Timber.i("User needs to revalidate. Navigating to facial recognition")
            viewModel.navigator.navigate(Screen.FacialRecognitionIntro().toDestination())
            // ProfileClose fails the is-check, so if it comes back through this collector it
            // causes no second navigation.
            viewModel.reVerificationEvent.emit(ProfileEvent.ProfileClose)
        }
    }
}
