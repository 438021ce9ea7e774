/*
 * Resends an OTP from the OTP entry screen over one channel, chosen by which identifiers are set
 * and checked in order: Aadhaar, mobile number, email. Each request runs on its repository's IO
 * dispatcher and ends in onResendOTPSuccess or onResendOTPFailure; when every identifier is empty
 * no request is made.
 */
package app.otp

import app.auth.AuthNetworkRepositoryImpl
import app.auth.SendOtpContinuation
import app.auth.ValidateEmailWithAuthCoroutine
import app.core.result.Result2
import results.ResultUnwrap
import app.veldevio.FacialRecognitionRepositoryImpl
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun EnterOTPViewModelImpl.enterOtpResendContinuation() {
    uiState.update { it.copy(isLoading = true) }

    // Aadhaar needs both values; with idNumber set but verificationRequestId empty, a non-empty
    // mobileNumber takes the mobile branch instead.
    if (verificationRequestId.isNotEmpty() && idNumber.isNotEmpty()) {
        Timber.i("Requesting resend OTP for Aadhaar")
        // The cast throws ClassCastException unless dataSource is a
        // FacialRecognitionRepositoryImpl.
        val repository = facialRecognitionDataHolder.dataSource as FacialRecognitionRepositoryImpl
        when (
            val result = withContext(repository.dispatcherProvider.io) {
                repository.generateOtpForAadhar(idNumber)
            }
        ) {
            is Result2.Success -> {
                Timber.i("Resend Aadhaar OTP success")
                // Only this branch passes a value on success; the mobile and email branches pass
                // null.
                onResendOTPSuccess(result.value)
            }

            is Result2.Failure -> {
                Timber.w("Resend Aadhaar OTP request failed, ${result.error}")
                onResendOTPFailure(result.error)
            }
        }
    } else if (mobileNumber.isNotEmpty()) {
        Timber.i("Requesting resend OTP for Mobile login")
        // Country falls back to an empty string when the lookup fails or returns null.
        val defaultCountry = ResultUnwrap.getOrElse(defaultCountryDataSource.fetchSessionId()) { "" } ?: ""
        // The cast throws ClassCastException unless tokenProvider.configSource is an
        // AuthNetworkRepositoryImpl.
        val repository = tokenProvider.configSource as AuthNetworkRepositoryImpl
        when (val result = withContext(repository.dispatcherProvider.io) {
            SendOtpContinuation(repository, mobileNumber, defaultCountry)()
        }) {
            is Result2.Success -> {
                Timber.i("Resend Mobile number OTP success")
                onResendOTPSuccess(null)
            }
            is Result2.Failure -> {
                Timber.w("Resend Mobile number OTP request failed, ${result.error}")
                onResendOTPFailure(result.error)
            }
        }
    } else if (emailId.isNotEmpty()){
        Timber.i("Email OTP resend initialized!!")
        val repository = tokenProvider.configSource as AuthNetworkRepositoryImpl
        when(val result = withContext(repository.dispatcherProvider.io) {
            ValidateEmailWithAuthCoroutine(repository, emailId)()
        }){
            is Result2.Success -> {
                Timber.i("Resend Email OTP success")
                setToastState(true)
                // Starting with the flag false, the first success sets isEmailVerifiedError true
                // and flips hasSentEmailOtp; later successes set it false, so three resends give
                // true, false, false.
                if(!hasSentEmailOtp) {
                    uiState.update {
                        it.copy(isEmailVerifiedError = true)
                    }
                    hasSentEmailOtp = true
                }else {
                    uiState.update {
                        it.copy(isEmailVerifiedError = false)
                    }
                }
                onResendOTPSuccess(null)
            }
            is Result2.Failure -> {
                Timber.w("Resend Email OTP request failed, ${result.error}")
                onResendOTPFailure(result.error)
            }
        }
    }
}
