/*
 * Suspend callable for the retry action on the failed-verification view model: it logs and tracks
 * the attempt, then navigates to the given screen. The retry policy picks the event. If it is
 * enabled, the retry counts as re-verification (facial_revalidate_retry). Otherwise it sends
 * facial_recognition_retry and logs the current verification type.
 */
package obretec.viewmodel

import com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl
import timber.log.Timber
import androidx.navigation.navigation
import navigation.toDestination

class RetryCoroutine(
            private val viewModel: FacialVerificationFailedViewModelImpl,
            private val screen: com.zalroria.coto.presentation.navigation.models.Screen
         ) {
            suspend operator fun invoke() {
                if(viewModel.retryPolicy.isEnabled()){
                    Timber.i("User clicked for Re-Verification retry")
                    viewModel.tracker.track("facial_revalidate_retry")
                }else{
                    Timber.i("User clicked for Verification retry, Retry type is : ${viewModel.state.value.genderVerificationType}")
                    viewModel.tracker.track("facial_recognition_retry")
                }
                viewModel.navigator.navigate(screen.toDestination())
            }
        }
