/*
 * State of a categories row widget; from copies a feed Row's id, name, more-items flag and display
 * size, and turns each row item into a CategoryButtonState.
 */
package com.zalroria.coto.common.presentation.widgets.talretix.models

import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.general.models.State

data class CategoriesWidgetState(
    override val id: String = "",
    val title: String = "", // rowName
    val hasMore: Boolean = false,
    val widgetDisplaySize: Int = 0,
    val onSeeAllClicked: () -> Unit = { },
    val categoryList: List<CategoryButtonState> = emptyList(),
) : State {
    companion object {
        /**
         * Each category button gets gotToDetail as its click handler; items are mapped in order,
         * with none filtered out.
         */
        fun from(
            row: Row,
            onSeeAllClicked: () -> Unit,
            gotToDetail: (id: String, type: String, isExpand: Boolean) -> Unit,
        ): CategoriesWidgetState =
            CategoriesWidgetState(
                id = row.id,
                title = row.rowName,
                hasMore = row.hasMore,
                widgetDisplaySize = row.widgetDisplaySize,
                onSeeAllClicked = onSeeAllClicked,
                categoryList = row.rowItems.map {
                    CategoryButtonState.from(it, onCategoryClick = gotToDetail)
                }
            )

        /**
         * One shared instance built only from defaults: no id, no categories, a no-op see-all.
         */
        val EMPTY = CategoriesWidgetState()
    }
}
