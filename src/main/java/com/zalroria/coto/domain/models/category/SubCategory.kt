/*
 * Describes a child category that points to its parent through categoryId and adds its own text
 * color.
 */
package com.zalroria.coto.domain.models.category

import java.io.Serializable

/**
 * As in Category, the mutable isSelected flag takes part in equals, hashCode and copy.
 */
data class SubCategory(
    override val id: String,
    override val defaultColor: String,
    override val pressedColor: String,
    override val selectedColor: String,
    override val title: String,
    override val type: String,
    val categoryId: String,
    val textColor: String,
    var isSelected: Boolean = false
): CategoryBase, Serializable
