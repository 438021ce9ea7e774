package obretec.viewmodel

import androidx.lifecycle.viewModelScope
import config.VersionConstants
import app.navigation.UserNavigationController
import com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationSuccessViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.delay

class NextScreenDelayCoroutine(
            private val viewModel: FacialVerificationSuccessViewModelImpl
         ) {
            suspend operator fun invoke() {
                // Keeps the success screen visible for 3000 ms; cancellation during the delay
                // skips the reset and navigation.
                delay(3000L)
                // Retry counters reset only when the retry policy is enabled.
                if (viewModel.retryPolicy.isEnabled()) {
                    VersionConstants.retryCount = 0
                    VersionConstants.isDismissed = false
                }
                // Routes the user on by the verification state the backend now holds: init takes its
                // first flag (clearHistory) as signed in, so the user's record is loaded.
                viewModel.userNavigationController.init(
                    scope = viewModel.viewModelScope,
                    clearHistory = true,
                    screen = Screen.FacialVerificationProgress(),
                )
            }
        }
