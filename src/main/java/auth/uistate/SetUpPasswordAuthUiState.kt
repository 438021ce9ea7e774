package auth.uistate

import app.textfield.InputField
import app.login.UiState2
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.presentation.general.models.State

/**
 * Model that clearly outlines the [UiState]
 */
data class SetUpPasswordAuthUiState(
	override val id: String = "",
	val email: String = "",
	val password: InputField = InputField(),
	val confirmPassword: InputField = InputField(),
	val isLoading: Boolean = false,
	val error: String? = null,
	val screenEvent: UiState2 = UiState2.Loading,
	val areInputsValid: Boolean = false,
	val termsAndConditionUrl: String = "",
	val authType: AuthType = AuthType.UNKNOWN,
) : State
