/*
 * Coach slide screen states: loading, content holding a card model, or error with a retry
 * callback.
 */
package briritra.state

import com.zalroria.coto.presentation.general.models.SealedState

sealed class CoachSlideScreen : SealedState {
    object Loading : CoachSlideScreen()
    data class Content(val coachCardUIModel: CoachCardUIModel) : CoachSlideScreen()
    data class Error(val retry: () -> Unit) : CoachSlideScreen()
}
