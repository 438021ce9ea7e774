/*
 * Requests an OTP for the entered Aadhaar number and routes the result. Success with a request id
 * navigates through OtpSuccessEffect on the main dispatcher, while a success without an id or a
 * failure shows either a toast, a screen-level error event or an error on the number field. It
 * reads and writes the view model's uiState and aadhaarNumberState and suspends while the data
 * source call runs.
 */
package ralrilio.fallback.presentation

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.result.Result2
import app.general.extensions.ScreenEvent2
import timber.log.Timber
import world.eve.coto.R

/**
 * Coroutine body of FacialVerificationFallbackViewModelImpl.callSendOtp()
 */
class SendOtpEffect(
    private val viewModel: FacialVerificationFallbackViewModelImpl
) {
    suspend operator fun invoke() {
        // Loading is switched on before the suspending call and switched off again in the success
        // branch and the generic API error branch.
        viewModel.uiState.update { it.copy(isLoading = true) }
        // The number is read once here, so edits made while the request is in flight do not change
        // what is sent.
        val aadhar = viewModel.aadhaarNumberState.value.value
        val result = viewModel.dataSource.dataSource.generateOtpForAadhar(
            aadhar
        )

        when (result) {
            is Result2.Success -> {
                val response =
                    result.value

                Timber.i("onGetOTPSuccess")

                viewModel.uiState.update { it.copy(isLoading = false) }
                // A success whose verification request id is empty does not navigate; it shows the
                // generic something-went-wrong toast instead.
                if (response.verificationRequestId.isNotEmpty()) {
                    // Navigation runs in a separately launched coroutine on the main dispatcher,
                    // so this function returns without waiting for it.
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                        OtpSuccessEffect(viewModel, response).invoke()
                    }
                } else {
                    viewModel.showToast(R.string.something_went_wrong)
                }
            }

            is Result2.Failure -> {
                // Only generic API errors are inspected further; every other error state shows the
                // server error toast.
                when (val error = result.error) {
                    is ErrorState.GenericApiError -> {
                        Timber.w("onGetOtpFailure, $error")
                        viewModel.uiState.update { it.copy(isLoading = false) }
                        // A missing message becomes an empty string, so the screen event or field
                        // error receives a blank text instead of null.
                        val errorMessage = error.error.message ?: ""
                        // A null code makes the comparison false, so that case, like any code
                        // other than 429, puts the message on the number field instead of emitting
                        // a screen event.
                        if (error.error.code?.toInt() == 429) {
                            viewModel.uiState.update {
                                it.copy(
                                    isLoading = false,
                                    screenEvent = ScreenEvent2.ErrorStateMessage(
                                        message = errorMessage
                                    )
                                )
                            }
                        } else {
                            viewModel.aadhaarNumberState.update {
                                it.copy(error = errorMessage)
                            }
                        }
                    }

                    else -> viewModel.showToast(R.string.server_error_message)
                }
            }
        }
    }
}
