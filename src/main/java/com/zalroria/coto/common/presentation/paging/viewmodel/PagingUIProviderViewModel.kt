package com.zalroria.coto.common.presentation.paging.viewmodel

import androidx.lifecycle.ViewModel
import app.paging.PagingAdapterProvider
import d6.e0_2
import dagger.hilt.android.lifecycle.HiltViewModel
import e6.a_2
import javax.inject.Inject

@HiltViewModel
class PagingUIProviderViewModel @Inject constructor(
    val pagingUIProvider: PagingAdapterProvider
) : ViewModel() {


    /**
     * All three conditions must hold. Any nonzero c() makes this false.
     */
    fun <T> isInitialLoading(pagingItems: a_2<T>): Boolean {
        return pagingItems.e().a is e0_2.c_2 &&
                pagingItems.e().c.a &&
                pagingItems.c() == 0
    }

    /**
     * Any one of the three e() fields being e0_2.a_2 counts, but only while c() returns 0.
     */
    fun <T> hasInitialError(pagingItems: a_2<T>): Boolean {
        return (pagingItems.e().c is e0_2.a_2
                || pagingItems.e().a is e0_2.a_2
                || pagingItems.e().b is e0_2.a_2)
                && pagingItems.c() == 0
    }

    /**
     * Looks only at e().a and ignores c().
     */
    fun <T> isRefreshComplete(pagingItems: a_2<T>): Boolean {
        return pagingItems.e().a is e0_2.b_2
    }

}
