/*
 * Declares the post and comment actions a screen can invoke. The suspending methods for deletion,
 * blocking and liking report outcomes through onSuccess and onError callbacks rather than return
 * values, while the plain methods cover navigation, tracking and menu state. Most take a
 * screenType string, which the share path maps to a screen_name parameter and uses to choose its
 * event type.
 */
package app.post.interactor

import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.presentation.navigation.models.FeedPostContent

interface PostInteractor {
    suspend fun onEditPost(communityId: String, postId: String, userAliasId: String, postType: String, screenType: String, isPrivatePost: Boolean)

    /**
     * The id parameter receives the community id when called through removePost.
     */
    suspend fun onDeletePost(id: String, postId: String, screenType: String, onSuccess: () -> Unit, onError: (String) -> Unit)

    suspend fun onSharePost(screenType: String, postId: String, channelId: String, communityId: String, userId: String, isQuotePost: Boolean)

    /**
     * The blockPost extension calls this with a no-op onError, so its failures reach no caller.
     */
    suspend fun onBlockPost(postId: String, onSuccess: () -> Unit, onError: (String) -> Unit)

    suspend fun onDeleteComment(postId: String, onSuccess: () -> Unit, onError: (String) -> Unit)

    suspend fun onPostLikeUnLike(postId: String, communityId: String, like: Boolean, onSuccess: () -> Unit, onError: (String) -> Unit)

    suspend fun onCommentLikeUnLike(id: String, like: Boolean, onSuccess: () -> Unit, onError: (String) -> Unit)

    fun openPostDetail(participantState: JoinActionResolver, feedPostContent: FeedPostContent, communityId: String, postId: String, communityOwnerId: String, screenType: String)

    fun updatePostStatus(communityId: String, screenType: String)

    fun dismissPostMenu(postId: String)

    fun hidePost(screenType: String)

    fun trackPostView(userId: String, postUserAliasId: String, screenType: String)

    /**
     * feedPostContent defaults to null here, while openPostDetail and navigateToPostEdit require
     * it.
     */
    fun copyPostLink(participantState: JoinActionResolver, postId: String, screenType: String, communityId: String, communityOwnerId: String, feedPostContent: FeedPostContent? = null)

    fun sendPostMessage(commentId: String, communityId: String, postId: String, userAliasId: String, screenType: String)

    /**
     * onSuccess takes a nullable Community, so callers must handle a success that carries none.
     */
    suspend fun onCommunityRequestCtaClick(communityId: String, joinAction: JoinAction, screenType: String, onSuccess: (Community?) -> Unit, onError: (String) -> Unit)

    fun navigateToPostEdit(communityId: String, postId: String, communityOwnerId: String, screenType: String, feedPostContent: FeedPostContent)

    suspend fun onBlockComment(commentId: String, postId: String, screenType: String, onSuccess: () -> Unit, onError: (String) -> Unit)

    suspend fun onOpenSeeAllLikes(first: String, postId: String, participantState: JoinActionResolver, screenType: String)

    fun reportPost(communityId: String, postId: String, userAliasId: String, screenType: String)
}
