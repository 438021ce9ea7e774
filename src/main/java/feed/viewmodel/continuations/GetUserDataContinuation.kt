/*
 * Loads the profile for a user id into uiState and clears the refreshing flag on every path,
 * including a null id and a failed lookup.
 */
package feed.viewmodel.continuations

import app.core.result.Result2
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.update

internal suspend fun HomeFeedViewModel.getUserData(userId: String?){
    // A null id skips the lookup, and the flag is cleared so the refresh that getUserId started
    // stops.
    userId ?: run{
        uiState.update { it.copy(isRefreshing = false) }
        return
    }

    when (val result = searchUseCase(userId)) {
        is Result2.Success -> {
            val user = result.value

            uiState.update {
                it.copy(
                    userId = userId,
                    userName = user.userName,
                    avatarUrl = user.avatarUrl,
                    isRefreshing = false
                )
            }
        }
        is Result2.Failure -> {
            // On failure the earlier user fields are kept and only the flag is cleared.
            uiState.update { it.copy(isRefreshing = false) }
        }
    }
}
