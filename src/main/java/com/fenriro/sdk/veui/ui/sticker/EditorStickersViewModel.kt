/*
 * Loads stickers page by page and exposes them as a list of StickerStatus, with a trailing
 * InProgress entry while a page loads. Construction starts the first page, and loadMoreStickers
 * uses the stored pagination to decide whether the next page is needed. Results come back from the
 * IO dispatcher and are merged into stickersData, while failures are reported through
 * exceptionData. isStickersLoading keeps next-page loads from overlapping.
 */
package com.fenriro.sdk.veui.ui.sticker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.StickerLoadingException
import com.fenriro.sdk.veui.domain.Sticker
import com.fenriro.sdk.veui.domain.StickerBundle
import com.fenriro.sdk.veui.domain.StickerPaginationResult
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class EditorStickersViewModel(
    private val stickerLoader: StickerLoader,
    private val taskDelayMs: Long
) : EditorBaseViewModel() {

    /**
     * This is true from the start of a load until its result or failure is handled, and only
     * next-page loads check it.
     */
    private var isStickersLoading: Boolean = false

    private var stickersPagination: StickerPaginationResult? = null

    val exceptionData = MutableLiveData<StickerLoadingException?>()

    val stickersData = MutableLiveData<List<StickerStatus>?>()

    init {
        loadStickers()
    }

    fun loadMoreStickers(query: String = "", lastVisiblePosition: Int) {
        val visibleThreshold: Int = RECYCLER_VIEW_VISIBLE_THRESHOLD
        val nextOffset = stickersPagination?.run { offset + count } ?: 0
        val totalCount = stickersPagination?.totalCount ?: 0
        // Example: offset 20 and count 20 give nextOffset 40. With totalCount 100,
        // lastVisiblePosition 31 gives 41 > 40 and loads offset 40, while 29 gives 39 and loads
        // nothing.
        if (lastVisiblePosition + visibleThreshold > nextOffset && nextOffset < totalCount) {
            loadStickers(query = query, offset = nextOffset)
        }
    }

    fun loadStickers(query: String = "", offset: Int = 0) {
        if (offset == 0) {
            // A first-page load cancels any running load in this scope, so a stale page cannot
            // merge into the new list.
            viewModelScope.coroutineContext.cancelChildren()
        } else if (isStickersLoading) {
            return
        }
        isStickersLoading = true

        val previousStickers = if (offset == 0) {
            emptyList()
        } else {
            stickersData.value ?: emptyList()
        }

        if (!previousStickers.contains(StickerStatus.InProgress)) {
            stickersData.value = previousStickers + StickerStatus.InProgress
        }

        viewModelScope.launch {
            try {
                val result = withContext(CoroutineDispatcherProvider.IO) {
                    stickerLoader.loadStickers(query = query, offset = offset)
                }
                handleResult(result)
            } catch (e: StickerLoadingException) {
                delay(taskDelayMs)
                handleFailure(e)
            }
        }
    }

    private fun handleResult(data: StickerBundle) {
        if (data.stickers.isEmpty()) {
            handleFailure(StickerLoadingException.NotFound)
            return
        }
        stickersPagination = data.pagination
        val newData = stickersData.value ?: emptyList()
        // This removes the placeholder and appends the new page after the existing items, keeping
        // their order.
        stickersData.value = (newData - StickerStatus.InProgress) + data.stickers.toSuccessResult()
        isStickersLoading = false
    }

    private fun handleFailure(exception: StickerLoadingException) {
        val newData = (stickersData.value ?: emptyList()) - StickerStatus.InProgress
        stickersData.value = newData
        // When stickers are already shown, the failure is reported as LoadMore instead. An empty
        // later page, which handleResult turns into NotFound, therefore also ends up as LoadMore.
        exceptionData.postValue(
            if (newData.isNotEmpty()) StickerLoadingException.LoadMore else exception
        )
        isStickersLoading = false
    }

    private fun List<Sticker>.toSuccessResult(): List<StickerStatus.Success> {
        return map { StickerStatus.Success(it) }
    }

    companion object {
        /**
         * Amount of items that should exist since the last item before triggering next page loading
         */
        private const val RECYCLER_VIEW_VISIBLE_THRESHOLD = 10
    }
}
