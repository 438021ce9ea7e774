/*
 * Immutable state for the forgot-password screen: the email field, loading and validity flags, a
 * pre-fill flag and a pending screen event, which defaults to Loading.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.models

import app.textfield.InputField
import app.login.UiState2
import com.zalroria.coto.presentation.general.models.State

data class ForgotPasswordUiState(
    override val id: String = "",
    val emailId: InputField = InputField(),
    val isLoading: Boolean = false,
    val areInputsValid: Boolean = false,
    val enablePreFill: Boolean = false,
    val screenEvent : UiState2 = UiState2.Loading,
) : State
