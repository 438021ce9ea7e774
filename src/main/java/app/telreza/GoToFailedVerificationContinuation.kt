/*
 * Navigates to the facial verification failed screen with empty argument maps through the view
 * model's navigator; the call suspends, so it must run inside a coroutine.
 */
package app.telreza

import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.navigation.ParcelableArgsDestination

class GoToFailedVerificationContinuation(private val viewModel: FacialVerificationProgressViewModelImpl) {
    suspend operator fun invoke() {
        // Same ParcelableArgsDestination as the success navigation; back navigation uses toDestination instead.
        viewModel.navigator.navigate(ParcelableArgsDestination(Screen.FacialVerificationFailed(), emptyMap(), emptyMap()))
    }
}
