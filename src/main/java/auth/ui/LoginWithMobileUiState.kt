/*
 * Immutable State that holds loading, error text, authType and a terms URL.
 */
package auth.ui

import com.zalroria.coto.auth.main.domain.models.AuthType
import app.login.UiState2
import com.zalroria.coto.presentation.general.models.State

/**
 * The defaults give an initial state with AuthType.UNKNOWN and UiState2.Loading.
 */
data class LoginWithMobileUiState(
	override val id: String = "",
	val isLoading: Boolean = false,
	val error: String = "",
	val authType: AuthType = AuthType.UNKNOWN,
	val termsAndConditionUrl: String = "",
	val screenEvent: UiState2 = UiState2.Loading
) : State
