/*
 * Navigates to the share-and-refer screen for one post, passing share type POST and the post id as
 * route arguments; invoke suspends, so it must run inside a coroutine.
 */
package app.feedpost

import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import navigation.toDestination

internal class GetCoinsClickedContinuation(
    private val viewModel: FeedPostViewModel,
    private val postId: String,
) {
    suspend fun invoke() {
        viewModel.navigator.navigate(
            // navigation command for the screen with its route arguments
            Screen.ShareAndReferScreen().toDestination(mapOf(
                    "share_type" to ShareType.POST.name,
                    "share_id" to postId
                ))
        )
    }
}
