/*
 * Forwards post navigation to the view model. Invoke takes the community id first and swaps it so
 * the view model receives the post id first.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class PostNavigationHandler(
    private val viewModel: InAppNotificationListViewModel,
) : (String, String) -> Unit {
    override fun invoke(communityId: String, postId: String) {
        viewModel.onPostNameNavigate(postId, communityId)
    }
}
