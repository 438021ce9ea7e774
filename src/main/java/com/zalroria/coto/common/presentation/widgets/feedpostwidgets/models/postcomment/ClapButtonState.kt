/*
 * Models a two-state clap button; the not operator flips between DEFAULT and SELECTED, and
 * isClapped is true only for SELECTED.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment

enum class ClapButtonState(
    val selectedState: Boolean,
    val typeName: String,
) {
    DEFAULT(false, "Default"),
    SELECTED(true, "Selected"),
    ;

    operator fun not(): ClapButtonState {
        return if (this == DEFAULT) SELECTED else DEFAULT
    }

    val isClapped: Boolean
        get() {
            return this == SELECTED
        }
}
