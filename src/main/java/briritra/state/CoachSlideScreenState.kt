/*
 * Immutable state pairing an id with the current coach slide screen, starting with an empty id and
 * Loading; withCoachSlideScreen returns a copy replacing only the screen.
 */
package briritra.state

import com.zalroria.coto.presentation.general.models.State

data class CoachSlideScreenState(
    override val id: String = "",
    val coachSlideScreen: CoachSlideScreen = CoachSlideScreen.Loading,
) : State {
    companion object {
        internal val INITIAL = CoachSlideScreenState(
            id = "",
            coachSlideScreen = CoachSlideScreen.Loading,
        )
    }

    internal fun withCoachSlideScreen(coachSlideScreen: CoachSlideScreen) = copy(
        coachSlideScreen = coachSlideScreen,
    )
}
