/*
 * Chooses between the deletion actions and the post-deletion confirmation, based on the view
 * model's state flow, and shows a toast for error events. The state is collected as Compose state,
 * so each new emission recomposes the screen.
 */
package sm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.showToast
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl

@Composable
fun DeleteProfileScreen(
    deleteProfileViewModelImpl: DeleteProfileViewModelImpl,
) {
    val state by deleteProfileViewModelImpl.state.collectAsState()
    val context = LocalContext.current

    // The effect is keyed on screenEvent, so it restarts only when the event changes; an equal
    // event emitted again shows no second toast.
    LaunchedEffect(state.screenEvent) {
        when (state.screenEvent) {
            is ScreenEvent.ErrorStateMessage ->
                (state.screenEvent as ScreenEvent.ErrorStateMessage).run {
                    context.showToast(messageRes, message, 4)
                }
            null -> Unit
            else -> {}
        }
    }

    // Once this flag is set the actions are replaced; DeleteAccountContent takes no callbacks and
    // closes the Activity itself.
    if (state.isAccountDeleted) {
        DeleteAccountContent()
    } else {
        DeleteActionsContent(
            onBackClick = deleteProfileViewModelImpl::onBackClicked,
            onDeleteClick = deleteProfileViewModelImpl::deleteProfile,
        )
    }
}
