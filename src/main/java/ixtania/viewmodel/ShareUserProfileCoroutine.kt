/*
 * Fetches the user profile share link for the view model's userId and publishes it to the view
 * model's share state.
 */
package ixtania.viewmodel

import app.core.result.Result2
import app.user.repository.UserRepositoryImpl
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import data.remote.LoadResult

class ShareUserProfileCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke() {

        // The cast to UserRepositoryImpl throws ClassCastException for any other repository type;
        // a Failure becomes ShareLink.EMPTY.
        val shareLink = when (val result = (viewModel.linkBuilder.userRepository as UserRepositoryImpl).getShareLink(viewModel.userId)) {
            is Result2.Success -> result.value
            is Result2.Failure -> ShareLink.EMPTY
        }
        when {
            // Idle covers both failure and an empty link.
            shareLink.isEmpty() -> viewModel.updateShareTo(LoadResult.Idle)
            else -> viewModel.updateShareTo(LoadResult.Success(shareLink.urlWithMessageWithSplitter))
        }

    }

}
