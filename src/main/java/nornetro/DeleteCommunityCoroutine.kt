/*
 * Deletes the current community on the repository's IO dispatcher. On success it emits a retry
 * event, clears loading and navigates to community exploration on the main dispatcher. On failure
 * it hands the error to onFailure and stops.
 */
package nornetro

import app.core.result.Result2
import app.event.CommunityEvent
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.navigation.ScreenDestination

internal suspend fun CommunityProfileSettingsViewModelImpl.deleteCommunityCoroutine() {
    val communityId = uiState.value.communityDetails.communityId
    val networkRepo = preferences.repository
    val result =
        withContext(networkRepo.dispatcherProvider.io) {
            // The community id is read from uiState once, before the switch to the IO dispatcher.
            networkRepo.deleteCommunity(communityId)
        }
    when (result) {
        is Result2.Success -> {
            Timber.i("deleteCommunity, success")
            communityEvent.emit(CommunityEvent.Retry)
        }
        is Result2.Failure -> {
            onFailure(result.error) // network call failed
            // The early return means a failure neither clears isLoading nor navigates away.
            return
        }
    }
    uiState.update { it.copy(isLoading = false) }
    // Navigation is launched in viewModelScope on the main dispatcher, not awaited.
    viewModelScope.launch(dispatcherProvider.main) {
        navigator.navigate(
            ScreenDestination(Screen.ExploreCommunity(), Screen.ExploreCommunity(), emptyMap(), emptyMap(), false),
        )
    }
}
