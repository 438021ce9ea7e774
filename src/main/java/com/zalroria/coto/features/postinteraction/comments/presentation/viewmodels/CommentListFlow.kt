/*
 * Wraps a paged comment flow so that each collection subscribes to the source again and passes
 * every page through CommentListCollector, which maps each comment to PostCommentState using the
 * given view model.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.domain.models.post.Comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import androidx.paging.PagingData

class CommentListFlow(
    private val source: Flow<PagingData<Comment>>,
    private val viewModel: PostCommentViewModelImpl
) : Flow<PagingData<PostCommentState>> {
    override suspend fun collect(collector: FlowCollector<PagingData<PostCommentState>>) {
        source.collect(CommentListCollector(collector, viewModel))
    }
}
