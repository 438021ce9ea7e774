/*
 * Gson-mapped subcategory record that carries the shared CategoryDtoBase fields plus its own
 * categoryId and textColor.
 */
package com.zalroria.coto.data.models.category

import com.google.gson.annotations.SerializedName

/**
 * Instances are parsed from the list in CategoryDto.subCategories, and every property is nullable,
 * as in the parent.
 */
data class SubCategoryDto(
    @SerializedName("id") override val id: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("defaultColor") override val defaultColor: String?,
    @SerializedName("pressedColor") override val pressedColor: String?,
    @SerializedName("selectedColor") override val selectedColor: String?,
    @SerializedName("title") override val title: String?,
    @SerializedName("categoryId") val categoryId: String?,
    @SerializedName("textColor") val textColor: String?,
) : CategoryDtoBase
