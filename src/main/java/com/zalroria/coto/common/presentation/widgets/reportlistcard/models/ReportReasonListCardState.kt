/*
 * Models one entry in a list of report reasons. An entry is either a fixed reason with a type and
 * text, or a free-text entry driven by an input field.
 */
package com.zalroria.coto.common.presentation.widgets.reportlistcard.models

import app.textfield.InputField
import com.zalroria.coto.presentation.general.models.State

sealed interface ReportReasonListCardState : State {
    data class Default(
        override val id: String,
        val type: String,
        val reason: String,
        val onClick: (String, String, String) -> Unit = { _, _, _ -> }
    ) : ReportReasonListCardState

    /**
     * The id defaults to an empty string, and all three callbacks default to no-ops.
     */
    data class Other(
        override val id: String = "",
        val inputWrapper: InputField,
        val onValueChange: (String) -> Unit = {},
        val onImeKeyAction: () -> Unit = {},
        val onActionClicked: () -> Unit = {},
    ) : ReportReasonListCardState
}
