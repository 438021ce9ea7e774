package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState

/**
 * Handles menu option selection for post comments.
 *
 * @param context The context for launching actions
 * @param isRemoved State holder for comment removal state
 * @param postComment The post comment state
 */
class PostCommentMenuHandler(
    private val context: Context,
    private val isRemoved: MutableState<Boolean>,
    private val postComment: PostCommentState,
) : (String) -> Unit {
    override fun invoke(menuId: String) {
        // Only "remove" is handled here, by setting isRemoved without calling onOptionClick. Every
        // other id goes to onOptionClick with the comment's ids and feed type, plus a
        // BlockInfoAction titled by that id.
        when (menuId) {
            "remove" -> isRemoved.value = true
            else ->
                postComment.onOptionClick(
                    menuId,
                    postComment.postId,
                    postComment.communityId,
                    postComment.id,
                    postComment.feedType.name,
                    BlockInfoAction(
                        name = menuId,
                        context = context,
                    ),
                )
        }
    }
}
