package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.domain.models.post.Comment

import kotlinx.coroutines.flow.FlowCollector

import androidx.paging.PagingData

import androidx.paging.map

// Maps every comment of an incoming page to its UI state before passing the page on.
class CommentListCollector<T>(
    private val downstream: FlowCollector<PagingData<PostCommentState>>,
    private val viewModel: PostCommentViewModelImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: the source must emit PagingData of Comment.
        val pagedComments = value as PagingData<Comment>
        // A new mapper per page; each item reads the view model's state when mapped.
        downstream.emit(pagedComments.map(CommentStateMapper(viewModel)::map))
    }
}
