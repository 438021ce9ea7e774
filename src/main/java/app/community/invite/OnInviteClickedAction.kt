/*
 * Fetches the current user's share link and publishes it as the view model's share state, falling
 * back to LoadResult.Idle whenever the user id or the link comes back empty.
 */
package app.community.invite

import app.core.result.getOrElse
import app.core.result.Result2
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import data.remote.LoadResult
import timber.log.Timber

class OnInviteClickedAction(
    private val viewModel: InviteMembersToCommunityViewModel
) {

    suspend operator fun invoke() {
        viewModel.updateShareTo(LoadResult.Empty2)
        // A failed lookup becomes an empty id, so a failure and a blank id both take the same Idle
        // path.
        val userId = viewModel.userRepository().getOrElse {
            ""
        }
        if (userId.isEmpty()) {
            Timber.i("UserId is empty. Can't open share menu")
            viewModel.updateShareTo(LoadResult.Idle)
            return
        }
        val shareResult = viewModel.searchUseCase.userRepository.getShareLink(userId)
        val urlWithMessage = when (shareResult) {
            is Result2.Success -> shareResult.value.urlWithMessage
            is Result2.Failure -> ""
        }
        // A Failure also yields an empty string, so a failed request and a blank link both reset
        // to Idle.
        if (urlWithMessage.isEmpty()) {
            viewModel.updateShareTo(LoadResult.Idle)
            return
        }
        viewModel.updateShareTo(LoadResult.Success(urlWithMessage))
    }
}
