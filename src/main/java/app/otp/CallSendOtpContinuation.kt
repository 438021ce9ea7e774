/*
 * Requests an OTP for the typed mobile number, holding isLoading true while the request runs on
 * the repository's IO dispatcher. Success clears loading and opens the OTP entry screen; failure
 * clears loading and sets an error on the number field.
 */
package app.otp

import androidx.lifecycle.viewModelScope
import app.auth.AuthNetworkRepositoryImpl
import app.auth.SendOtpContinuation
import app.core.result.Result2
import results.ResultUnwrap
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun LoginWithMobileViewModelImpl.callSendOtpContinuation() {
    uiState.update { it.copy(isLoading = true) }

    val mobileNumber = mobileNumberState.value.text
    // Falls back to an empty country code when the lookup fails or returns null.
    val countryCode = ResultUnwrap.getOrElse(defaultCountryDataSource.fetchSessionId()) { "" } ?: ""
    val repository = userProvider.configSource as AuthNetworkRepositoryImpl
    when (val result = withContext(repository.dispatcherProvider.io) {
        SendOtpContinuation(repository, mobileNumber, countryCode)()
    }) {
        is Result2.Success -> {
            uiState.update { it.copy(isLoading = false) }
            // Navigation is launched as its own coroutine on the main dispatcher.
            viewModelScope.launch(dispatcherProvider.main) {
                onGetOtpSuccessContinuation()
            }
        }
        is Result2.Failure -> {
            uiState.update { it.copy(isLoading = false) }
            mobileNumberState.update { it.copy(error = phoneRepository.validatePhone("")) }
        }
    }
}
