/*
 * Immutable screen state that implements State. It holds the otp field, contact details, loading
 * and error values, timer and dialog flags, and a screenEvent.
 */
package auth.ui

import app.textfield.InputField
import app.login.UiState2
import com.zalroria.coto.presentation.general.models.State

/**
 * Every property has a default, so EnterOtpUiState() is a valid initial state, and updates go
 * through copy.
 */
data class EnterOtpUiState(
	override val id: String = "",
	val otp: InputField = InputField(),
	val mobileNumber: String = "",
	val clientId: String = "",
	val showToast: Boolean = false,
	val isLoading: Boolean = false,
	val isEmail: Boolean = false,
	val isSecureFlow: Boolean = false,
	val isEmailVerifiedError: Boolean = false,
	val errorMessage: String = "",
	val otpSubmitProgress: Boolean = false,
	val currentTime: Long = 0,
	val isTimerRunning: Boolean = false,
	val showConfirmDialog: Boolean = false,
	val screenEvent: UiState2 = UiState2.Loading
) : State
