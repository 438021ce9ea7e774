/*
 * Keeps every comment state whose id differs from the given comment id, dropping only the matching
 * one.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState

class DeleteLocalCommentFilter(private val commentId: String) {
    suspend operator fun invoke(state: PostCommentState): Boolean = state.id != commentId
}
