package app.post.interactor

import app.ui.model.JoinAction
import app.ui.model.PostUiModel
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.presentation.navigation.models.FeedPostContent

/**
 * Methods that take onSuccess and onError report their outcome through them; every method returns
 * Unit.
 */
interface PostInteractor {
    fun hidePost(postId: String)

    fun reportPost(
        postId: String,
        communityId: String,
        channelId: String,
        authorId: String,
    )

    /**
     * Unlike blockPost, this takes neither communityId nor source.
     */
    suspend fun onBlockPost(
        postId: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    )

    fun openPostDetail(
        item: PostUiModel,
        postId: String,
        communityId: String,
        channelId: String,
        source: String,
    )

    fun trackPostView(
        postId: String,
        communityId: String,
        channelId: String,
        authorId: String,
        source: String,
    )

    suspend fun onSharePost(
        screenType: String,
        postId: String,
        channelId: String,
        communityId: String,
        userId: String,
        isQuotePost: Boolean,
    )

    /**
     * PostInteractorKt adds an overload that supplies a no-op onError.
     */
    suspend fun blockPost(
        postId: String,
        communityId: String,
        source: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    )

    suspend fun toggleLike(
        postId: String,
        communityId: String,
        isLiked: Boolean,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    )

    suspend fun archivePost(
        postId: String,
        isArchived: Boolean,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    )

    fun navigateToPostEdit(
        item: PostUiModel,
        post: FeedPostContent,
        entryPoint: String,
        source: String,
        communityId: String,
        postId: String,
    )

    fun dismissPostMenu(
        postId: String,
        source: String,
    )

    fun copyPostLink(postId: String)

    /**
     * status is a plain String; this interface fixes no allowed values.
     */
    fun updatePostStatus(
        postId: String,
        communityId: String,
        status: String,
    )

    suspend fun votePost(
        postId: String,
        optionId: String,
        item: PostUiModel,
        source: String,
    )

    /**
     * The outcome arrives through onJoined with the Community, or through onError with a String.
     */
    suspend fun joinCommunityFromPost(
        communityId: String,
        action: JoinAction,
        source: String,
        onJoined: (Community) -> Unit,
        onError: (String) -> Unit,
    )

    fun sendPostMessage(
        postId: String,
        communityId: String,
        channelId: String,
        source: String,
        post: FeedPostContent,
    )

    /**
     * This takes only postId, while deletePost also needs communityId and source.
     */
    suspend fun removePost(
        postId: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    )

    suspend fun deletePost(
        postId: String,
        communityId: String,
        source: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    )
}
