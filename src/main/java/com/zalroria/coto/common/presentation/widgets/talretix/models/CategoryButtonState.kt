/*
 * Builds the UI state for a category button and its sub-category buttons, from either a feed row
 * item or a domain category. Both factories copy the id, type, title and three colors, and map
 * each sub-category through SubCategoryButtonState.from. A button counts as both expanded and
 * selected when any of its sub-categories is selected. The category click callback is stored
 * unchanged.
 */
package com.zalroria.coto.common.presentation.widgets.talretix.models

import com.zalroria.coto.domain.models.category.Category
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.State

/**
 * Because onCategoryClick is a constructor property, the generated equals and hashCode also
 * compare the callback object, not only the displayed fields.
 */
data class CategoryButtonState(
    override val id: String = "",
    val type: String,
    val title: String,
    val defaultColor: String,
    val selectedColor: String,
    val pressedColor: String,
    val subCategories: List<SubCategoryButtonState> = emptyList(),
    val isExpanded: Boolean = false,
    val isSelected: Boolean = false,
    val onCategoryClick: (id: String, type: String, isExpand: Boolean) -> Unit,
) : State {
    companion object {
        /**
         * When categoryDto is null, id, type and colors become empty strings, both flags are false
         * and there are no sub-categories, while the title still comes from the row item. With
         * sub-categories [unselected, selected], both flags become true.
         */
        fun from(
            rowItem: RowItem,
            onCategoryClick: (id: String, type: String, isExpand: Boolean) -> Unit,
            onSubCategoryClick: (id: String, type: String) -> Unit = { _, _ -> },
        ): CategoryButtonState = CategoryButtonState(
            id = (rowItem.categoryDto?.id ?: ""),
            type = (rowItem.categoryDto?.type ?: ""),
            title = rowItem.title,
            defaultColor = rowItem.categoryDto?.defaultColor ?: "",
            pressedColor = rowItem.categoryDto?.pressedColor ?: "",
            selectedColor = rowItem.categoryDto?.selectedColor ?: "",
            isExpanded = rowItem.categoryDto?.subCategories?.any { it.isSelected } ?: false,
            isSelected = rowItem.categoryDto?.subCategories?.any { it.isSelected } ?: false,
            subCategories = rowItem.categoryDto?.subCategories?.map { SubCategoryButtonState.from(it, onSubCategoryClick) }
                ?: emptyList(),
            onCategoryClick = onCategoryClick,
        )

        /**
         * Reads fields directly with no empty-string fallbacks; an empty sub-category list gives
         * false for both flags, since any is false on an empty list.
         */
        fun from(
            category: Category,
            onCategoryClick: (id: String, type: String, isExpand: Boolean) -> Unit,
            onSubCategoryClick: (id: String, type: String) -> Unit = { _, _ -> },
        ): CategoryButtonState = CategoryButtonState(
            id = category.id,
            type = category.type,
            title = category.title,
            defaultColor = category.defaultColor,
            selectedColor = category.selectedColor,
            pressedColor = category.pressedColor,
            isExpanded = category.subCategories.any { it.isSelected },
            isSelected = category.subCategories.any { it.isSelected },
            subCategories = category.subCategories.map {
                // If the caller omits onSubCategoryClick, every sub-category gets the default
                // lambda, which ignores the click.
                SubCategoryButtonState.from(it, onSubCategoryClick)
            },
            onCategoryClick = onCategoryClick,
        )
    }
}
