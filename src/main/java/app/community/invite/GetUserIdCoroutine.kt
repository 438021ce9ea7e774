package app.community.invite

import app.core.result.Result2
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetch user id, store it in the UI state and create the user list with it.
 */
internal suspend fun InviteMembersToCommunityViewModel.getUserId() {


    Timber.i("getUserId")

    // A failed lookup gives an empty id instead of stopping here. The state and the paging flow
    // still receive it.
    val userId = when (val result = userRepository.invoke()) {
        is Result2.Success -> result.value
        is Result2.Failure -> ""
    }
    mutableUiState.update {
        it.copy(
            userId = userId,
        )
    }
    // Load users
    createUserPagingFlow(userId)
}
