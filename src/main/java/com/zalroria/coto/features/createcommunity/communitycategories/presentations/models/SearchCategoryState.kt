/*
 * Holds the search results as category buttons, the cursor for their next page, and whether the
 * last search returned nothing.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.models

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

data class SearchCategoryState(
    val searchCategoryList: List<CategoryButtonState> = emptyList(),
    val nextPageCursor: String? = null,
    val isNoItemsError: Boolean = false,
)
