/*
 * Wraps an injected paging adapter provider and derives screen conditions from the load state and
 * item count of a LazyPagingItems.
 */
package com.zalroria.coto.common.presentation.paging.viewmodel

import androidx.lifecycle.ViewModel
import app.paging.PagingAdapterProvider
import androidx.paging.LoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.paging.compose.LazyPagingItems
import javax.inject.Inject

@HiltViewModel
class PagingUIProviderViewModel @Inject constructor(
    val pagingUIProvider: PagingAdapterProvider
) : ViewModel() {


    /**
     * Returns true only after refresh has finished without error, append reports the end of the
     * data, and no items exist. An empty result set is the typical example.
     */
    fun <T : Any> isInitialLoading(pagingItems: LazyPagingItems<T>): Boolean {
        return pagingItems.loadState.refresh is LoadState.NotLoading &&
                pagingItems.loadState.append.endOfPaginationReached &&
                pagingItems.itemCount == 0
    }

    /**
     * Any one of the three e() fields being LoadState.Error counts, but only while c() returns 0.
     */
    fun <T : Any> hasInitialError(pagingItems: LazyPagingItems<T>): Boolean {
        return (pagingItems.loadState.append is LoadState.Error
                || pagingItems.loadState.refresh is LoadState.Error
                || pagingItems.loadState.prepend is LoadState.Error)
                && pagingItems.itemCount == 0
    }

    /**
     * Returns true while the refresh load is still running. Returns false once refresh is not
     * loading or has failed.
     */
    fun <T : Any> isRefreshComplete(pagingItems: LazyPagingItems<T>): Boolean {
        return pagingItems.loadState.refresh is LoadState.Loading
    }

}
