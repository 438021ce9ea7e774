/*
 * Holds the set-username screen state: progress and validity flags, an error message defaulting to
 * empty, and the latest validation event.
 */
package setusername

import com.zalroria.coto.presentation.general.models.State
import username.validation.ValidationState

data class SetUserNameUiState(
    override val id: String = "",
    val setUserNameProgress: Boolean = false,
    val shouldShowPersonaliseScreen: Boolean = false,
    val error: String = "",
    val areInputsValid: Boolean = false,
    val screenEvent: ValidationState = ValidationState.None,
) : State
