package auth.uistate

import app.textfield.InputField
import app.login.UiState2
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.presentation.general.models.State
import app.presentation.login.LoginStep

/**
 * Model that clearly outlines the [UiState]
 */
data class LoginWithEmailUiState(
	override val id: String = "",
	val username: InputField = InputField(),
	val password: InputField = InputField(),
	val confirmPassword: InputField = InputField(),
	val isLoading: Boolean = false,
	val isPasswordSetUpComplete: Boolean = true,
	val error: String? = null,
	val screenEvent: UiState2 = UiState2.Loading,
	val loginMode: LoginStep = LoginStep.ENTER_EMAIL,
	val areInputsValid: Boolean = false,
	val termsAndConditionUrl: String = "",
	val authType: AuthType = AuthType.UNKNOWN,
) : State
