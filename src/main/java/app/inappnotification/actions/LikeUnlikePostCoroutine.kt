/*
 * Sends a like or unlike for a post through the session store and reacts to its callbacks. On
 * success it navigates to the post. On error it puts the earlier liked value back on the matching
 * notification and in state, then raises a server error screen event.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import app.general.extensions.ScreenEvent2 as ScreenEvent
import kotlinx.coroutines.flow.update
import timber.log.Timber
import world.eve.coto.R

class LikeUnlikePostCoroutine(
    private val viewModel: InAppNotificationListViewModel,
    private val postId: String,
    private val authorId: String,
    private val liked: Boolean,
    private val notificationId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The request flips the current state: with liked true it sends like = false, an unlike,
        // and with liked false it sends a like.
        viewModel.sessionStore.onPostLikeUnLike(
            postId = authorId,
            communityId = postId,
            like = !liked,
            onSuccess = {
                Timber.i("onPostLikeUnLike success")
                viewModel.onPostNameNavigate(authorId, postId)
            },
            onError = { errorMessage ->
                Timber.i("updatePostClapState $liked")
                viewModel.uiState.update {
                    // Items are updated in place; the list itself is kept
                    it.inAppNotificationList.map { list ->
                        if (list.id == notificationId) {
                            // Restores the value held before the request, only on the item whose
                            // id equals notificationId; other items keep their flag.
                            list.isLiked = liked
                        }
                    }
                    it.copy(
                        isLoading = false,
                        isLiked = liked,
                        inAppNotificationList = it.inAppNotificationList
                    )
                }
                Timber.w("onFailure, $errorMessage")
                viewModel.uiState.update {
                    // A second update runs after the rollback, so isLoading stays false and the
                    // error message reaches the screen as a one-off event.
                    it.copy(
                        isLoading = false,
                        screenEvent = ScreenEvent.ErrorStateMessage(
                            R.string.server_error_message, errorMessage
                        )
                    )
                }
            }
        )
    }
}
