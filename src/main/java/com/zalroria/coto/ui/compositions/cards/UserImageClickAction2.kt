/*
 * Click action that passes commentUserId, commentUserAliasId and screenType from the comment state
 * to onUserImageClick, reading all three values at the moment of the click.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState

internal class UserImageClickAction2(
    private val state: PostCommentState,
) : () -> Unit {
    override fun invoke() {
        state.onUserImageClick.invoke(
            state.commentUserId,
            state.commentUserAliasId,
            state.screenType,
        )
    }
}
