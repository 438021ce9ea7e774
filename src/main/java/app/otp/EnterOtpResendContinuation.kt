package app.otp

import app.auth.AuthNetworkRepositoryImpl
import app.auth.sendOtpContinuation
import app.auth.validateEmailWithAuthCoroutine
import app.core.result.Result2
import results.ResultUnwrap
import app.veldevio.VeldeVioRepositoryImpl
import app.veldevio.generateOtpForAadharContinuation
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Picks one channel: Aadhaar when both verificationRequestId and idNumber are set, else mobile,
 * else email. With none set, only the loading flag changes.
 */
suspend fun EnterOTPViewModelImpl.enterOtpResendContinuation() {
    _uiState.update { it.copy(isLoading = true) }

    if (verificationRequestId.isNotEmpty() && idNumber.isNotEmpty()) {
        Timber.i("Requesting resend OTP for Aadhaar")
        // The cast throws ClassCastException if the holder has another repository type.
        val repository = veldeVioHolder.repository as VeldeVioRepositoryImpl
        when (
            val result = withContext(repository.dispatcherProvider.io) {
                repository.generateOtpForAadharContinuation(idNumber)
            }
        ) {
            is Result2.Success -> {
                Timber.i("Resend Aadhaar OTP success")
                // Only the Aadhaar path passes the result value on; the other paths pass null.
                onResendOtpSuccess(result.value)
            }

            is Result2.Failure -> {
                Timber.w("Resend Aadhaar OTP request failed, ${result.error}")
                handleError(result.error)
            }
        }
    } else if (mobileNumber.isNotEmpty()) {
        Timber.i("Requesting resend OTP for Mobile login")
        val otpRepository = authRepository
        // A failed country-code lookup sends an empty code instead of stopping the resend.
        val defaultCountry = ResultUnwrap.getOrElse(defaultCountryDataSource.getCountryCode()) { "" }
        val repository = otpRepository.repository as AuthNetworkRepositoryImpl
        // The request runs on the repository's io dispatcher; the result is handled back in the
        // caller's context.
        when (val result = withContext(repository.dispatcherProvider.io) {
            repository.sendOtpContinuation(mobileNumber, defaultCountry)
        }) {
            is Result2.Success -> {
                Timber.i("Resend Mobile number OTP success")
                onResendOtpSuccess(null)
            }
            is Result2.Failure -> {
                Timber.w("Resend Mobile number OTP request failed, ${result.error}")
                handleError(result.error)
            }
        }
    } else if (emailId.isNotEmpty()){
        Timber.i("Email OTP resend initialized!!")
        val repository = emailAuthRepository.repository as AuthNetworkRepositoryImpl
        when(val result = withContext(repository.dispatcherProvider.io) {
            repository.validateEmailWithAuthCoroutine(emailId)
        }){
            is Result2.Success -> {
                Timber.i("Resend Email OTP success")
                updateToastVisibility(true)
                // The first successful email resend sets isEmailVerifiedError and marks
                // hasSentEmailOtp; later ones clear the flag.
                if(!hasSentEmailOtp) {
                    _uiState.update {
                        it.copy(isEmailVerifiedError = true)
                    }
                    hasSentEmailOtp = true
                }else {
                    _uiState.update {
                        it.copy(isEmailVerifiedError = false)
                    }
                }
                onResendOtpSuccess(null)
            }
            is Result2.Failure -> {
                Timber.w("Resend Email OTP request failed, ${result.error}")
                handleError(result.error)
            }
        }
    }
}
