/*
 * Holds what one sub-category button needs to draw and react: its ids, type, title, colours,
 * selection flag and click callback. The companion factory copies these fields from a SubCategory
 * and attaches a callback that defaults to doing nothing.
 */
package com.zalroria.coto.common.presentation.widgets.talretix.models

import com.zalroria.coto.domain.models.category.SubCategory
import com.zalroria.coto.presentation.general.models.State

/**
 * As a data class, equals and copy also cover the callback lambda, so two states differing only in
 * their lambdas compare unequal.
 */
data class SubCategoryButtonState(
    override val id: String = "",
        val parentCategoryId: String,
        val type: String,
        val title: String,
        val defaultColor: String,
        val selectedColor: String,
        val pressedColor: String,
        val textColor: String,
        val isSelected: Boolean = false,
        val onSubCategoryClick: (subCategoryId: String, type: String) -> Unit = { _, _ -> }
) : State {


    companion object {
        fun from(
            subCategory: SubCategory,
            onSubCategoryClick: (subCategoryId: String, type: String) -> Unit = { _, _ -> }
        ): SubCategoryButtonState {
            // isSelected comes from the model instead of taking its false default, so the domain's
            // selection shows on the button.
            return SubCategoryButtonState(
                id = subCategory.id,
                parentCategoryId = subCategory.categoryId,
                type = subCategory.type,
                title = subCategory.title,
                defaultColor = subCategory.defaultColor,
                selectedColor = subCategory.selectedColor,
                pressedColor = subCategory.pressedColor,
                textColor = subCategory.textColor,
                isSelected = subCategory.isSelected,
                onSubCategoryClick = onSubCategoryClick
            )
        }
    }
}
