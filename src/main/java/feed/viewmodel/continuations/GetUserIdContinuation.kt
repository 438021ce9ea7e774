/*
 * Resolves the current user id and publishes it together with the cached name and avatar. It
 * fetches the profile only when both cached values are empty.
 */
package feed.viewmodel.continuations

import androidx.lifecycle.viewModelScope
import app.core.result.Result2
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun HomeFeedViewModel.getUserId() {
    Timber.i("getUserId")

    // A failed lookup yields null. uiState then gets an empty id, while getUserData still receives
    // null and just ends the refresh.
    val userId = when (val result = getUserIdUseCase()) {
        is Result2.Success -> result.value
        is Result2.Failure -> null
    }

    uiState.update { it.copy(userId = userId ?: "", userName = userName, avatarUrl = avatarUrl) }

    if (userName.isEmpty() && avatarUrl.isEmpty()) {
        Timber.i("getUserData")
        uiState.update { it.copy(isRefreshing = true) }
        // getUserData runs in a new coroutine on the main dispatcher, so this function returns
        // without waiting for the profile.
        viewModelScope.launch(context = dispatchers.main) {
            getUserData(userId)
        }
    }

}
