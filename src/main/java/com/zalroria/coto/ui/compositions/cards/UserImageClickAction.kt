/*
 * Sends a tap on a comment author's image to state.onUserImageClick with the author's user id,
 * alias id and screen type. The tap is dropped when the owner role is COTO_ADMIN.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import app.ui.model.OwnerRole

class UserImageClickAction(
    private val state: PostCommentState
) : () -> Unit {
    override fun invoke() {
        if (state.ownerUiState != OwnerRole.COTO_ADMIN) {
            state.onUserImageClick(
                state.commentUserId, state.commentUserAliasId,
                state.screenType
            )
        }
    }
}
