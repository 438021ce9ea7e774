package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.domain.models.post.Comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import app.paging2.PagedData

/**
 * Each collect starts a new collection of source and maps every page it emits to comment states.
 */
class CommentListFlow(
    private val source: Flow<PagedData<Comment>>,
    private val viewModel: PostCommentViewModelImpl
) : Flow<PagedData<PostCommentState>> {
    override suspend fun collect(collector: FlowCollector<PagedData<PostCommentState>>) {
        source.collect(CommentListCollector(collector, viewModel))
    }
}
