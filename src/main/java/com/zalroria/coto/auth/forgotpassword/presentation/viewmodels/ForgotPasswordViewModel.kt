/*
 * Base view model that exposes the forgot-password state only as a read-only StateFlow;
 * ForgotPasswordViewModelImpl supplies it.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.auth.forgotpassword.presentation.models.ForgotPasswordUiState
import kotlinx.coroutines.flow.StateFlow

abstract class ForgotPasswordViewModel : ViewModel() {

    abstract val state: StateFlow<ForgotPasswordUiState>

}
