package com.zalroria.coto.common.presentation.paging.model

/**
 * Where a paged list stands: nothing asked yet, idle between pages, a first page or a further page
 * on its way, the last page in, or the error that ended the last request.
 */
sealed class PagingState {
    object Initial : PagingState()
    object Idle : PagingState()
    object Loading : PagingState()
    object LoadingMore : PagingState()
    object Success : PagingState()
    data class Error(val throwable: Throwable) : PagingState()
}
