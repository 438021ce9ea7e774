/*
 * Renders a CardModel. CardContent branches on the subtype and forwards each field to DefaultCard
 * or InputCard, along with the caller's modifier. DefaultCard draws the reason text on a faint
 * rounded surface and reports all three strings when tapped. InputCard only hands its arguments on
 * to FeedbackSheet.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.dp
import app.ui.feedback.FeedbackSheet
import app.textfield.InputField
import keyverify.backgroundWithDefaultShape
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

@Composable
fun DefaultCard(
    id: String,
    type: String,
    reason: String,
    modifier: Modifier = Modifier,
    onClick: (String, String, String) -> Unit = { _, _, _ -> },
) {
    // Clip comes before the background and click modifiers, so the fill and the press indication
    // are drawn inside the card shape. The click lambda is remembered on the callback and the
    // three strings, so a new one is built only when one of them changes.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(LocalShapes.current.cardShape)
            .backgroundWithDefaultShape(LocalEveColors.current.getGrayF5F5F5().copy(alpha = 0.03f))
            .clickable(onClick = remember(onClick, id, type, reason) { { onClick(id, type, reason) } }),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only reason is shown; id and type reach the caller solely through onClick.
        Text(
            text = reason,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            color = LocalEveColors.current.textPrimary,
            style = LocalTypography.current.body1Reg,
        )
    }
}

@Composable
fun InputCard(
    inputWrapper: InputField,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    @DrawableRes enabledActionIcon: Int,
    @DrawableRes disabledActionIcon: Int,
    modifier: Modifier = Modifier,
    onTextFieldFocusChange: (FocusState) -> Unit = {},
    onActionClicked: () -> Unit = {},
) {
    // The text field focus handler is passed to FeedbackSheet as onPressEvent.
    FeedbackSheet(
        inputWrapper = inputWrapper,
        onValueChange = onValueChange,
        onImeKeyAction = onImeKeyAction,
        enabledActionIcon = enabledActionIcon,
        disabledActionIcon = disabledActionIcon,
        modifier = modifier,
        onPressEvent = onTextFieldFocusChange,
        onActionClicked = onActionClicked,
    )
}

@Composable
fun CardContent(
    type: CardModel,
    modifier: Modifier = Modifier,
) {
    // Each branch copies the model's fields into the matching composable and applies the same
    // caller modifier to it.
    when (type) {
        is CardModel.Default -> DefaultCard(
            id = type.id,
            type = type.type,
            reason = type.reason,
            modifier = modifier,
            onClick = type.onClick,
        )

        is CardModel.Other -> InputCard(
            inputWrapper = type.inputWrapper,
            onValueChange = type.onValueChange,
            onImeKeyAction = type.onImeKeyAction,
            enabledActionIcon = type.enabledActionIcon,
            disabledActionIcon = type.disabledActionIcon,
            modifier = modifier,
            onTextFieldFocusChange = type.onTextFieldFocusChange,
            onActionClicked = type.onActionClicked,
        )
    }
}
