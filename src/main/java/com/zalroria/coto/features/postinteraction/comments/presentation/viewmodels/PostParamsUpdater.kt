/*
 * Turns a post into a comment-screen bundle and hands it to the view model as its input
 * parameters, with the input bar shown, the keyboard hidden and the read-more entry screen.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.domain.models.post.Post
import com.zalroria.coto.features.postinteraction.comments.presentation.models.toFeedPostContent
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen

import kotlinx.coroutines.CoroutineScope

class PostParamsUpdater(private val viewModel: PostCommentViewModelImpl, private val post: Post) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A post without a community gives empty community and owner ids rather than null.
        val communityId = post.community?.id ?: ""
        val profileId = post.community?.createdBy?.id ?: ""
        val postId = post.id
        val feedPostContent = post.toFeedPostContent(viewModel.embedContentMapper)
        val bundle = PostCommentBundle(
            communityId = communityId,
            communityOwnerId = profileId,
            postId = postId,
            showInputBar = true,
            showKeyboard = false,
            feedPostContent = feedPostContent,
            toCommentScreen = ToCommentScreen.ON_TAP_READ_MORE.toScreen
        )
        viewModel.updateInputParams(bundle)
    }
}
