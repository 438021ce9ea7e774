/*
 * Immutable state for a free-text report reason: the input field, change, IME-key and action
 * callbacks (all no-ops by default), and a send-clicked flag.
 */
package com.zalroria.coto.features.postinteraction.report.presentations.models

import com.zalroria.coto.presentation.general.models.State
import app.textfield.InputField

data class OtherReasonReportState(
    override val id: String = "",
    val inputWrapper: InputField = InputField(),
    val onValueChange: (String) -> Unit = {},
    val onImeKeyAction: () -> Unit = {},
    val onActionClicked: () -> Unit = {},
    val isSendClicked: Boolean = false
) : State
