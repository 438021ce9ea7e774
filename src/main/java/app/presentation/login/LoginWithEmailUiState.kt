/*
 * Holds the immutable state of the email login screen: input fields, loading and error flags, the
 * current step, a screen event and the auth type.
 */
package app.presentation.login

import app.textfield.InputField
import app.login.UiState2
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.presentation.general.models.State

/**
 * Every property has a default, so a no-argument instance is a fresh screen, and the generated
 * copy() can derive new states.
 */
data class LoginWithEmailUiState(
    override val id: String = "",
    val username: InputField = InputField(),
    val password: InputField =InputField(),
    val confirmPassword: InputField = InputField(),
    val isLoading: Boolean = false,
    val isEmailAuthentication: Boolean = true,
    val error: String? = null,
    val screenEvent: UiState2 = UiState2.Loading,
    val step: LoginStep = LoginStep.ENTER_EMAIL,
    val areInputsValid: Boolean = false,
    val termsAndConditionUrl: String = "",
    val authType: AuthType = AuthType.UNKNOWN,
): State
