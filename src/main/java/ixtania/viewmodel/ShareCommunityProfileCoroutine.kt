/*
 * Fetches the share link for the view model's userId through userProfileUseCase and publishes the
 * outcome to the view model's share state.
 */
package ixtania.viewmodel

import app.core.result.Result2
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import data.remote.LoadResult

class ShareCommunityProfileCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke (
    )  {
        // A Failure is mapped to ShareLink.EMPTY, so it follows the same path as an empty link.
        val shareLink = when (val result = viewModel.userProfileUseCase.getShareLink(viewModel.userId)) {
            is Result2.Success -> result.value
            is Result2.Failure -> ShareLink.EMPTY
        }

        when {
            // An empty link resets the share state to Idle instead of reporting an error.
            shareLink.isEmpty() -> viewModel.updateShareTo(LoadResult.Idle)
            else -> viewModel.updateShareTo(LoadResult.Success(shareLink.urlWithMessageWithSplitter))
        }

    }

}
