/*
 * An immutable form snapshot with three input fields, a loading flag, an optional error, a
 * validation result that starts idle and a validity flag. Callers change it by copying.
 */
package privacy.password.state

import app.textfield.InputField
import app.validation2.ValidationResult
import com.zalroria.coto.presentation.general.models.State

data class PrivacyAndSettingPasswordUiState(
    override val id: String = "",
    val currentPassword: InputField = InputField(),
    val newPassword: InputField = InputField(),
    val confirmPassword: InputField = InputField(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val screenEvent: ValidationResult = ValidationResult.ValidationIdle,
    val areInputsValid: Boolean = false,
) : State
