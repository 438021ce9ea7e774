/*
 * Immutable data for one gender error item: id, image reference, title and description.
 */
package com.zalroria.coto.genderselection.main.models

data class GenderErrorModel(
    val itemId: Int,
    val imgResourceId: String,
    val title: String,
    val description: String,
)
