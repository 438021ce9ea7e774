/*
 * Loads a post share link through the view model's post repository and publishes it to the view
 * model's share state, or Idle when no link is available.
 */
package ixtania.viewmodel

import app.core.result.Result2
import app.post.repository.GetPostShareLinkBlock
import app.post.repository.PostPersonalizationNetworkRepository
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import data.remote.LoadResult
import kotlinx.coroutines.withContext

class SharePostLinkCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke() {

        // The share link is loaded by the repository on its IO dispatcher
        val repository = viewModel.postUseCase.repository as PostPersonalizationNetworkRepository
        // The cast throws ClassCastException if the repository is another type; the block runs on
        // that repository's io dispatcher, and a Failure becomes ShareLink.EMPTY.
        val shareLink = when (val result = withContext(repository.dispatcherProvider.io) { GetPostShareLinkBlock(repository, viewModel.userId)() }) {
            is Result2.Success -> result.value
            is Result2.Failure -> ShareLink.EMPTY
        }

        when {
            // Failed and empty links both end as Idle; only a non-empty link reports Success with
            // urlWithMessageWithSplitter.
            shareLink.isEmpty() -> viewModel.updateShareTo(LoadResult.Idle)
            else -> viewModel.updateShareTo(LoadResult.Success(shareLink.urlWithMessageWithSplitter))
        }
    }

}
