/*
 * Models the two card variants as a sealed type, so CardContent can choose a composable by
 * subtype.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.annotation.DrawableRes
import androidx.compose.ui.focus.FocusState
import app.textfield.InputField
import world.eve.coto.R

sealed interface CardModel {
    data class Default(
        val id: String,
        val type: String,
        val reason: String,
        val onClick: (String, String, String) -> Unit,
    ) : CardModel

    /**
     * Input card. The action icons default to the send drawables, and focus changes are ignored
     * unless a handler is passed.
     */
    data class Other(
        val inputWrapper: InputField,
        val onValueChange: (String) -> Unit,
        val onImeKeyAction: () -> Unit,
        val onTextFieldFocusChange: (FocusState) -> Unit = {},
        val onActionClicked: () -> Unit,
        @param:DrawableRes val enabledActionIcon: Int = R.drawable.ic_send,
        @param:DrawableRes val disabledActionIcon: Int = R.drawable.ic_send_disabled,
    ) : CardModel
}
