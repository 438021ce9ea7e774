/*
 * Shared contract for Category and SubCategory: an id, three color strings, a title and a type.
 */
package com.zalroria.coto.domain.models.category

interface CategoryBase {
    val id: String
    val defaultColor: String
    val pressedColor: String
    val selectedColor: String
    val title: String
    val type: String
}
