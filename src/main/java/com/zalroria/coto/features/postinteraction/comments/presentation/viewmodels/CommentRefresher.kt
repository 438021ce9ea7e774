/*
 * Reloads the comment list on any settings event; the event's content is never read.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.event.SettingsEvent

class CommentRefresher(private val viewModel: PostCommentViewModelImpl) {

    suspend operator fun invoke(event: SettingsEvent) {
        viewModel.getCommentList()
    }
}
