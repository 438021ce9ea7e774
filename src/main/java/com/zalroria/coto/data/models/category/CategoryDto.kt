/*
 * Gson-mapped category record that carries the shared CategoryDtoBase fields plus a nested list of
 * subcategories.
 */
package com.zalroria.coto.data.models.category

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null instead of
 * failing the parse.
 */
data class CategoryDto(
    @SerializedName("id") override val id: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("defaultColor") override val defaultColor: String?,
    @SerializedName("pressedColor") override val pressedColor: String?,
    @SerializedName("selectedColor") override val selectedColor: String?,
    @SerializedName("title") override val title: String?,
    @SerializedName("subCategories") val subCategories: List<SubCategoryDto>?,
) : CategoryDtoBase
