package app.communityfeed.coroutines

import app.autocomplete.AutoCompleteRequestModel
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update

internal suspend fun CommunityFeedViewModel.disableTextClearer() {
    // Stops loading, drops the clear flag and swaps the description details for a fresh default
    // request model.
    uiState.update {
        it.copy(
            isLoading = false,
            clearText = false,
            descriptionDetails = AutoCompleteRequestModel()
        )
    }
}
