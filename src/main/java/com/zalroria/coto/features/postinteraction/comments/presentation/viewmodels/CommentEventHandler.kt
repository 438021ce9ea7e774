/*
 * Routes comment events to the view model: changed and loaded request events both pass their
 * request state and flag to handleShareEvent, so the two cannot be told apart there, while any
 * other event is ignored.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.event.CommentEvent

import timber.log.Timber

class CommentEventHandler(private val viewModel: PostCommentViewModelImpl) {

    suspend operator fun invoke(event: CommentEvent) {
        when (event) {
            is CommentEvent.CommentRequestChanged -> {
                Timber.i("observerPostEventbus, inside SharePost ")
                viewModel.handleShareEvent(event.requestState, event.flag)
            }
            is CommentEvent.CommentRequestLoaded -> {
                Timber.i("observerPostEventbus, inside SharePostFromHome ")
                viewModel.handleShareEvent(event.requestState, event.flag)
            }
            else -> Unit
        }
    }
}
