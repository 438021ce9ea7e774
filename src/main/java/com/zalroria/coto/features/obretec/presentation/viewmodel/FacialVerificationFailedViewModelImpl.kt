/*
 * Builds the text of the screen shown when a gender verification attempt fails. Creation reads the
 * retry counters, the retry policy and the stored verification type into state. It then picks a
 * title, a message and a button label from those flags, each by its first matching branch. The
 * three strings go to UpdateScreenInfoCoroutine on the main dispatcher. navigateTo passes a chosen
 * screen to GoToScreenCoroutine the same way.
 */
package com.zalroria.coto.features.obretec.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import app.cylalor.FacialRecognitionEnabledChecker
import app.cylalor.VerificationRetryUseCase
import app.ralrilio.FacialVerificationFailedUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.general.extensions.Resource
import loyalty.terms.GetSupportEmailUseCase
import app.tracking.AnalyticsTracker
import config.VersionConstants
import obretec.viewmodel.BaseViewModel
import obretec.viewmodel.GoToScreenCoroutine
import obretec.viewmodel.UpdateScreenInfoCoroutine
import javax.inject.Inject
import world.eve.coto.R

@HiltViewModel
class FacialVerificationFailedViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    val retryPolicy: FacialRecognitionEnabledChecker,
    val tracker: AnalyticsTracker,
    private val verificationConfig: VerificationRetryUseCase,
    private val resourceProvider: Resource,
    val userSession: GetSupportEmailUseCase
) : BaseViewModel() {
    /**
     * Holds the flags read at creation; the text choices below read them back from state.value.
     */
    val state = MutableStateFlow(FacialVerificationFailedUiState())

    init {
        // Read once, so isVerificationRetryExhausted and isFromVerification both come from the
        // same answer.
        val isRetryExhausted = verificationConfig.verificationConfigs.isRetryExhausted()

        state.update {
            // isFromVerification is true only when retries remain and retryPolicy.isEnabled()
            // returns false. The type string is whatever name a capture screen stored, such as
            // FACIAL_VERIFICATION or PASSPORT_VERIFICATION.
            it.copy(
                // Re-verification is exhausted once the attempt count reaches its limit
                isReVerificationRetryExhausted = VersionConstants.reVerificationAttempts >= VersionConstants.maxReVerificationAttempts,
                isVerificationRetryExhausted = isRetryExhausted,
                isFromVerification = !isRetryExhausted && !retryPolicy.isEnabled(),
                genderVerificationType = verificationConfig.verificationConfigs.getVerificationType()
            )
        }

        // Exhausted retries take priority over the type. A type that matches none of the three
        // names, including null, also gets the exhausted title.
        val title = when {
            state.value.isVerificationRetryExhausted -> {
                resourceProvider.getString(R.string.verification_retry_exhausted_error_title)
            }

            state.value.genderVerificationType == GenderVerificationType.FACIAL_VERIFICATION.name -> {
                resourceProvider.getString(R.string.facial_error_title)
            }

            state.value.genderVerificationType == GenderVerificationType.AADHAAR_VERIFICATION.name -> {
                resourceProvider.getString(R.string.aadhaar_error_title)
            }

            state.value.genderVerificationType == GenderVerificationType.PASSPORT_VERIFICATION.name -> {
                resourceProvider.getString(R.string.passport_error_title)
            }

            else -> {
                resourceProvider.getString(R.string.verification_retry_exhausted_error_title)
            }
        }

        // The order is the re-verification limit, then the retry limit, then a first-time failure.
        // Example: with 3 of 3 re-verification attempts used, the re-verification subtitle is
        // shown even if retries are also exhausted.
        val message = when {
            state.value.isReVerificationRetryExhausted -> {
                resourceProvider.getString(R.string.facial_error_subtitle_for_reverification)
            }

            state.value.isVerificationRetryExhausted -> {
                resourceProvider.getString(R.string.verification_retry_exhausted_error_subtitle)
            }

            state.value.isFromVerification -> {
                resourceProvider.getString(R.string.facial_error_subtitle)
            }

            else -> {
                resourceProvider.getString(R.string.reverification_error_subtitle)
            }
        }

        // Follows the same order as the message: OK at the re-verification limit, close
        // application at the retry limit, otherwise try again.
        val buttonText = when {
            state.value.isReVerificationRetryExhausted -> {
                resourceProvider.getString(R.string.label_ok)
            }

            state.value.isVerificationRetryExhausted -> {
                resourceProvider.getString(R.string.close_application)
            }

            else -> {
                resourceProvider.getString(R.string.try_again)
            }
        }

        // Launched after all three strings are fixed, so the coroutine gets the final text along
        // with this view model as its first argument.
        viewModelScope.launch(dispatcherProvider.main) {
            UpdateScreenInfoCoroutine(
                this@FacialVerificationFailedViewModelImpl,
                titleKey = title,
                messageKey = message,
                primaryCtaKey = buttonText
            )()
        }
    }

    fun navigateTo(screen: Screen) {
        viewModelScope.launch(dispatcherProvider.main) {
            GoToScreenCoroutine(this@FacialVerificationFailedViewModelImpl, screen)()
        }
    }
}
