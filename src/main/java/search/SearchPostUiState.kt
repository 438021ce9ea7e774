/*
 * Immutable UI state for post search: the query, a data-source reset flag, share-link load status
 * and clipboard toast details.
 */
package search

import data.remote.LoadResult

data class SearchPostUiState(
    val query: String = "",
    val resetDataSource: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val copyToastMessage: String = "",
) {
    /**
     * Trims first: " ab " becomes "ab" (2 chars) and passes, while "a" fails.
     */
    val hasQuery: Boolean
        get() = query.trim().length > 1

    companion object {
        val DEFAULT = SearchPostUiState()
    }
}
