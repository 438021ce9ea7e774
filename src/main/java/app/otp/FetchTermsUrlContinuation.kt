/*
 * Stores the terms-and-conditions URL from delegatingUseCase in the login UI state, or an empty
 * URL on failure, together with the view model's current authType.
 */
package app.otp

import app.core.result.Result2
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import kotlinx.coroutines.flow.update

suspend fun LoginWithMobileViewModelImpl.fetchTermsAndConditionUrlContinuation() {
    uiState.update {
        val termsUrl = when (val result = delegatingUseCase()) {
            is Result2.Success -> {result.value}
            is Result2.Failure -> {""}
        }
        it.copy(
            authType = authType,
            termsAndConditionUrl = termsUrl
        )
    }
}
