/*
 * Maps one comment state for a like toggle: only the state whose id equals commentId gets
 * clapState flipped, for example from false to true.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState

fun onCommentLikeUnlikeSuccessTransform(commentId: String, state: PostCommentState): PostCommentState =
    when (state.id) {
        commentId -> {
            state.copy(
                clapState = !state.clapState
            )
        }

        else -> {
            state
        }
    }
