/*
 * Sends the owner notification for a community's selected users and closes the screen on success.
 * The request and the analytics payload both read selectedUserIds from the current UI state, while
 * the on-screen message uses selectedUsersCount. A failure goes straight to the view model's
 * onFailure handler, with no tracking or navigation.
 */
package app.community.invite

import app.core.result.Result2
import app.general.extensions.ScreenEvent2
import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import world.eve.coto.R
import timber.log.Timber

class SendOwnerNotificationAction(
    private val viewModel: InviteMembersToCommunityViewModel
) {

    suspend operator fun invoke() {
        val bodyRequest = SendCommunityOwnerNotificationRequestBody(
            communityId = viewModel.communityId,
            userIds = viewModel.mutableUiState.asStateFlow().value.selectedUserIds
        )
        when (val res = viewModel.sendOwnerNotificationUseCase.sendOwnerNotification(bodyRequest)) {
            is Result2.Success -> {
                Timber.i("onSendCommunityOwnerNotificationSuccess: ${res.value}")
                Timber.i("triggerEvent")
                // With three selected users, num_friends_added is 3, and it is sent together with
                // the view model's screen name.
                val payload = mapOf(
                    "num_friends_added" to viewModel.mutableUiState.asStateFlow().value.selectedUserIds.size,
                    "screen_name" to viewModel.screenName
                )
                viewModel.tracker.track(
                    eventName = "add_members",
                    properties = payload
                )
                // Loading is cleared and the formatted confirmation string is set as the screen
                // event before onBackClicked runs.
                viewModel.mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        screenEvent = ScreenEvent2.ErrorStateMessage(
                            message = viewModel.inviteConfigUseCase.getString(
                                R.string.invitation_send_to_your_connections,
                                viewModel.mutableUiState.value.selectedUsersCount
                            )
                        )
                    )
                }
                viewModel.onBackClicked()
            }

            is Result2.Failure -> {
                // No state is changed here; handling of the error is left to onFailure.
                viewModel.onFailure(res.error)
            }
        }
    }
}
