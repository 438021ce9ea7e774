/*
 * Landing-screen category list with an optional paging cursor, empty and null by default.
 */
package app.categories.state

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

data class LandingCategoryState(
    val landingCategoryList: List<CategoryButtonState> = emptyList(),
    val nextPageCursor: String? = null,
)
