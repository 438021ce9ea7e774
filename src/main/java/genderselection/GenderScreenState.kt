package genderselection

import com.zalroria.coto.presentation.general.models.SealedState
import com.zalroria.coto.presentation.general.models.State

/**
 * Sealed, so a when over these three states needs no else branch; Error carries its own retry
 * action.
 */
sealed class GenderScreenState : SealedState {

    /**
     * Content screen state
     *
     * [components] Contains list of UI components
     */
    data class Content(val components: List<State>) : GenderScreenState()

    /**
     * Error screen state
     *
     * [retry] A lambda function to retry an operation
     */
    data class Error(val retry: () -> Unit) : GenderScreenState()

    /**
     * Empty screen state
     */
    object Empty : GenderScreenState()
}
