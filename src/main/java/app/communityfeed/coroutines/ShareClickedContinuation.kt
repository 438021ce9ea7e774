/*
 * Fetches the community's share link and publishes its state through updateShareTo. It sets Empty2
 * while the request runs, then Success with urlWithMessage, or Idle when the link is empty or the
 * call fails.
 */
package app.communityfeed.coroutines

import app.core.result.Result2
import data.remote.LoadResult
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.fenriro.sdk.core.media.gallery.Empty

class ShareClickedContinuation(
    private val viewModel: CommunityFeedViewModel
) {
    suspend operator fun invoke() {
        viewModel.updateShareTo(LoadResult.Empty2)
        val communityId = viewModel.communityId.value
        when (val result = viewModel.feedRepository.getShareLink(communityId = communityId)) {
            is Result2.Success -> {
                val result = result.value
                // An empty link is treated like a failure and resets the share state to Idle
                // instead of producing a result.
                if (result.isEmpty()) {
                    viewModel.updateShareTo(LoadResult.Idle)
                } else {
                    viewModel.updateShareTo(LoadResult.Success(data = result.urlWithMessage))
                }
            }

            is Result2.Failure -> {
                viewModel.updateShareTo(LoadResult.Idle)
            }
        }
    }
}
