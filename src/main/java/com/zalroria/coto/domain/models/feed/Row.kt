/*
 * A feed row that holds its render template, items and hasMore flag, plus a mutable resultType
 * that starts empty.
 */
package com.zalroria.coto.domain.models.feed

data class Row(
    val id: String,
    val rowName: String,
    val type: String,
    val renderTemplate: RenderTemplate,
    val rowItems: List<RowItem>,
    val hasMore: Boolean,
    val widgetDisplaySize: Int,
    var resultType: String = "",
) {
    /**
     * Returns the id of the first item, or an empty string when rowItems is empty.
     */
    fun firstItemId(): String {
        return rowItems.getOrNull(0)?.id ?: ""
    }

}
