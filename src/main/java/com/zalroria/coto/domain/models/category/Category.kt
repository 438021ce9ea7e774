/*
 * Describes a top-level category with its colors, title, type and nested subcategories, and
 * implements Serializable so it can be passed as a Java-serialized object.
 */
package com.zalroria.coto.domain.models.category

import java.io.Serializable

/**
 * isSelected is mutable and is part of equals and hashCode, so changing it changes equality.
 */
data class Category(
    override val id: String,
    override val defaultColor: String,
    override val pressedColor: String,
    override val selectedColor: String,
    override val title: String,
    override val type: String,
    val subCategories: List<SubCategory>,
    var isSelected: Boolean = false
): CategoryBase, Serializable
