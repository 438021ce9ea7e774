/*
 * Sends a like or unlike for a post through postInteractor, which takes one callback for success
 * and one for failure. On success it calls postLike, and on failure it restores the clap state,
 * logs the message and shows it.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

internal suspend fun FullScreenSharedViewModel.postLikeUnLikeCoroutine(
    postId: String,
    authorExtId: String,
    likeStatus: Boolean
) {
    // The first callback handles success and the second handles failure. Both clear isLoading.
    postInteractor.onPostLikeUnLike(
        authorExtId, postId, likeStatus,
        {
            _state.update { it.copy(isLoading = false) }
            // postLike runs in a new viewModelScope coroutine on the main dispatcher, so the
            // success callback returns without waiting for it.
            viewModelScope.launch(dispatchers.main) {
                postLike(this@postLikeUnLikeCoroutine, authorExtId, likeStatus)
            }

        },
        { errorMessage ->
            // Revert the optimistic clap state
            updatePostClapState(!likeStatus)
            _state.update { it.copy(isLoading = false) }
            // Logged at warning level before the error is shown to the user.
            Timber.w("Failed to change clap state: %s", errorMessage)
            showError(errorMessage)

        },
    )
}
