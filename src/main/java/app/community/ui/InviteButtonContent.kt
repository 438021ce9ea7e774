package app.community.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.models.CommunityProfileState
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel
import app.invite.SemanticInviteCard

/**
 * Composable content for the invite button.
 *
 * @param viewModel The CommunityProfileViewModel instance
 * @param state Current state from viewModel.state
 */
@Composable
fun InviteButtonContent(
    viewModel: CommunityProfileViewModel,
    state: State<CommunityProfileState>
) {
    // The title comes through getProfileState, but the icon URL is read from state.value directly.
    val profileState = getProfileState(state)
    // A new action object is built on each recomposition; it only wraps the view model.
    val onClick = InviteButtonClickedAction(viewModel)

    // Reading state.value here makes this composable recompose when the state changes.
    SemanticInviteCard(
        title = profileState.inviteButtonTitle,
        iconUrl = state.value.inviteButtonIconUrl,
        onClick = onClick
    )
}

/** The current profile state, which the invite button takes its title from. */
private fun getProfileState(state: State<CommunityProfileState>): CommunityProfileState = state.value
