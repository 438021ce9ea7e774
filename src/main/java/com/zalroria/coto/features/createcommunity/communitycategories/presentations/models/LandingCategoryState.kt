/*
 * Holds the landing category buttons and the cursor for their next page, where null means no
 * cursor is stored.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.models

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

data class LandingCategoryState(
    val landingCategoryList: List<CategoryButtonState> = emptyList(),
    val nextPageCursor: String? = null,
)
