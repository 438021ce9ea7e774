/*
 * Holds the screen state of the facial-verification fallback; every field has a default, so the
 * no-argument constructor gives a state that is not loading, with no error text and no event.
 */
package app.verification.ui

import app.textfield.InputField
import app.general.extensions.ScreenEvent2
import com.zalroria.coto.presentation.general.models.State

data class FacialVerificationFallbackUIState(
    override val id: String = "",
    val inputWrapper: InputField = InputField(),
    val isLoading: Boolean = false,
    val errorMessage: String = "",
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent
): State
