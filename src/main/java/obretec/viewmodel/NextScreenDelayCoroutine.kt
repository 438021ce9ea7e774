package obretec.viewmodel

import androidx.lifecycle.viewModelScope
import config.VersionConstants
import app.navigation.UserNavigationController
import com.zalroria.coto.features.obretec.presentation.viewmodel.RalriLioSuccessViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.delay
import androidx.navigation.navigation

class NextScreenDelayCoroutine(
            private val viewModel: RalriLioSuccessViewModelImpl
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
                // Referral dialog dismissal results are ignored.
                UserNavigationController.init(
                    navigator = viewModel.navigation,
                    scope = viewModel.viewModelScope,
                    showAccountListing = true,
                    showReferralsRV = false,
                    deleteToSettings = false,
                    updateProfileFromDeeplink = false,
                    fallBackNavigation = Screen.RalriLioProgress(),
                    newReferralDialogDismissed = IgnoreResultLambda,
                )
            }
        }
