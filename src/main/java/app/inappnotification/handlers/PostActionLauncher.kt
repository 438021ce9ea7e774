/*
 * Turns a like or unlike tap into a coroutine. It launches LikeUnlikePostCoroutine in the view
 * model's scope on the main dispatcher, with the community and post ids, the liked flag and the
 * notification id.
 */
package app.inappnotification.handlers

import androidx.lifecycle.viewModelScope
import app.inappnotification.actions.LikeUnlikePostCoroutine
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.launch

class PostActionLauncher(
    private val viewModel: InAppNotificationListViewModel,
) : (String, String, Boolean, Int) -> Unit {
    override fun invoke(postId: String, communityId: String, liked: Boolean, notificationId: Int) {
        val scope = viewModel.viewModelScope
        // The order changes here: the coroutine receives the community id before the post id, the
        // reverse of invoke.
        scope.launch(
            viewModel.dispatcherProvider.main,
            block = LikeUnlikePostCoroutine(
                viewModel,
                communityId,
                postId,
                liked,
                notificationId
            )
        )
    }
}
