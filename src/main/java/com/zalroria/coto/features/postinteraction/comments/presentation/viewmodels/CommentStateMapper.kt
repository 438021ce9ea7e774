/*
 * Builds the UI state for one comment from the view model's current community, post and screen
 * type, wiring option, clap, view tracking, status and menu callbacks back to the view model.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.domain.models.post.Comment

class CommentStateMapper(private val viewModel: PostCommentViewModelImpl) {

    /**
     * The ids and screen type are read when each comment is mapped, and the clap callback asks for
     * the opposite of the clap's current selection, so a selected clap sends false.
     */
    suspend fun map(comment: Comment): PostCommentState = PostCommentState.from(
        viewModel.state.value.communityId,
        viewModel.state.value.postId,
        comment,
        { menuId, _, _, commentId, _, _ ->
            viewModel.onCommentOptionClick(menuId, commentId, comment.likeStatusOfCurrentUser)
        },
        { _, clap ->
            viewModel.onCommentClapClick(comment.id, !clap.selectedState)
        },
        viewModel.postInteractor::trackPostView,
        viewModel.postInteractor::updatePostStatus,
        viewModel::onCommentViewMenuClick,
        FeedType.UNKNOWN,
        viewModel.state.value.screenType,
    )
}
