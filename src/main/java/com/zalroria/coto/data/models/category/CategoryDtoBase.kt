/*
 * Shared read-only fields that both category and subcategory records expose.
 */
package com.zalroria.coto.data.models.category

interface CategoryDtoBase {
    val id: String?
    val type: String?
    val defaultColor: String?
    val pressedColor: String?
    val selectedColor: String?
    val title: String?
}
