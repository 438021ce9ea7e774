/*
 * One quiz answer row; the adapter changes its flags in place.
 */
package com.fenriro.sdk.veui.ui.interaction

internal data class QuizParams(
    val id: Long,
    var text: String,
    var isSelected: Boolean = false,
    var isPlaceholder: Boolean = false
)
