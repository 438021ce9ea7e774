/*
 * Sends the selected availability and joining ids for the community as an update on the
 * repository's IO dispatcher. On success it emits a reload event, clears isLoading and goes back
 * through onBackClicked. On failure it passes the error to onFailure and returns without those
 * steps.
 */
package nornetro

import app.community.coroutines.updateCommunityProfileSettings
import app.core.result.Result2
import app.event.CommunityEvent
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import community.settings.CommunityProfileSettingsUiState
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * The request is built from the passed state rather than the live uiState, so later edits to
 * uiState do not affect it.
 */
internal suspend fun CommunityProfileSettingsViewModelImpl.saveCommunityCoroutine(state: CommunityProfileSettingsUiState) {
    val networkRepo = analytics.repository
    val reqParam =
        UpdateCommunityRequestParam(
            communityId = state.communityDetails.communityId,
            communityAvailibilityId = state.availabilitySelectedItem,
            communityJoiningId = state.joiningSelectedItem,
        )
    val result =
        withContext(networkRepo.dispatcherProvider.io) {
            networkRepo.updateCommunityProfileSettings(reqParam)
        }
    when (result) {
        is Result2.Success -> {
            communityEvent.emit(CommunityEvent.Reload)
        }
        is Result2.Failure -> {
            onFailure(result.error) // network call failed
            // Returning here keeps the screen open and leaves isLoading to onFailure.
            return
        }
    }
    Timber.i("onSuccessCommunity")
    uiState.update { it.copy(isLoading = false) }
    onBackClicked()
}
