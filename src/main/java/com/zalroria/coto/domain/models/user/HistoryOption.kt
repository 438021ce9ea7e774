/*
 * Holds one history choice; isSelected is false unless set.
 */
package com.zalroria.coto.domain.models.user

data class HistoryOption(
    val id: String,
    val title: String,
    val description: String,
    val isSelected: Boolean = false
)
