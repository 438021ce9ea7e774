/*
 * Search-result category list with a paging cursor and a separate no-items flag, false by default.
 */
package app.categories.state

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

data class SearchCategoryState(
    val searchCategoryList: List<CategoryButtonState> = emptyList(),
    val nextPageCursor: String? = null,
    val isNoItemsError: Boolean = false
)
