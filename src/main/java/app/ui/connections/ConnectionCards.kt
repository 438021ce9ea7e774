/*
 * Builds the Compose cards and the action list shown for a user on the connections screens. Each
 * function lays its children out in a horizontally centered Column and reads its colors, text
 * styles and shapes from the LocalEveColors, LocalTypography and LocalShapes composition locals.
 * The functions hold no state of their own: every flag, count and string comes in as a parameter,
 * and each tap goes straight to a lambda the caller supplies. The connect, pending and withdraw
 * cards share one layout: the name, a 12dp gap, an ExpandableText with the show_more label, a 24dp
 * gap, and then a button that differs only in its spec, size and callback.
 */
package app.ui.connections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryOutlinedButton
import app.ui.button.ThemeBorderColor
import app.ui.compose.ExpandableText
import imageitem.ImageItemData
import imageitem.renderImageItem
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import tooltip.Tooltip
import tooltip.TooltipOffset
import tooltip.TooltipPosition
import world.eve.coto.R

/**
 * Column of full-width action buttons; the first one is shown only when [showSettings] is set.
 */
@Composable
fun renderActionButtons(showSettings: Boolean, modifier: Modifier = Modifier, onSettingsClick: () -> Unit = {}, onRemoveClick: () -> Unit = {}, onBlockClick: () -> Unit = {}) {
    // The buttons run settings, block, remove, so the block button comes before the remove button
    // even though onRemoveClick is the earlier parameter.
    Column(modifier = modifier) {
        // When showSettings is false the button is not composed at all rather than hidden, so the
        // column has only two rows.
        if (showSettings) TextButton(onClick = onSettingsClick, modifier = Modifier.fillMaxWidth()) {}
        TextButton(onClick = onBlockClick, modifier = Modifier.fillMaxWidth()) {}
        TextButton(onClick = onRemoveClick, modifier = Modifier.fillMaxWidth()) {}
    }
}

/**
 * Card displaying the user name above a clickable surface
 */
@Composable
fun renderUserCard(userName: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // Padding is applied before fillMaxWidth, so the column spans the width the caller allows and
    // its content is inset by 16dp on each side.
    Column(modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = userName, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
        Spacer(modifier = Modifier.height(24.dp))
        // After fillMaxWidth, wrapContentWidth lets the surface measure at its own width and
        // centers it in the full row. Because clickable comes after the wrap, the tap area matches
        // the surface rather than the whole row.
        Surface(
            modifier = Modifier.padding(horizontal = 8.dp).fillMaxWidth().wrapContentWidth().clickable(onClick = onClick),
            shape = LocalShapes.current.circularCorner,
            color = LocalEveColors.current.getGrayF5F5F5(),
            elevation = 0.dp
        ) {}
    }
}

/**
 * Card displaying the centered user name
 */
@Composable
fun renderUserName(userName: String, modifier: Modifier = Modifier) {
    // The order is the reverse of renderUserCard: the column fills the width first and then insets
    // the centered name by 24dp per side.
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = userName, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
    }
}

/**
 * Full card with optional lines, connection count, expandable description, settings button and invite tooltip
 */
@Composable
fun renderFullCard(userName: String, description: String, inviteButtonTitle: String, inviteButtonIconUrl: String, modifier: Modifier = Modifier, data: Boolean = false, line3: String = "", line4: String = "", number: Int = 0, line5: String = "", text: String = "", vis: Boolean = false, onClick: () -> Unit = {}, onClick2: () -> Unit = {}, onClick3: () -> Unit = {}) {
    // Unlike the pending and withdraw cards, the column does not call fillMaxWidth itself, so its
    // width comes from the caller's modifier or from its widest child.
    Column(modifier = modifier.padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = userName, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
        // The two lines use different tests. A line3 of " " is not empty, so it is shown; a line4
        // of " " is blank, so it is hidden.
        AnimatedVisibility(visible = line3.isNotEmpty()) {
            Text(text = line3, color = LocalEveColors.current.getGray828282(), style = LocalTypography.current.body1Reg)
        }
        AnimatedVisibility(visible = !line4.isBlank()) {
            Text(text = line4, color = LocalEveColors.current.getGray828282(), style = LocalTypography.current.body1Reg)
        }
        AnimatedVisibility(visible = !data) {}
        // The block is hidden only when number is exactly 0. Traced through the label below: 1
        // gives the singular label, 5 gives the plural, and -3 is shown with the singular label
        // because it is not greater than 1.
        AnimatedVisibility(visible = number != 0) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = number.toString(), color = LocalEveColors.current.getGray585858(), style = LocalTypography.current.subTitle1SemiBold)
                // Plural label only for more than one connection
                Text(text = if (number > 1) stringResource(R.string.connections) else stringResource(R.string.connection), color = LocalEveColors.current.getGray585858(), style = LocalTypography.current.caption)
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The description collapses behind the localized show_more label, and ExpandableText
        // handles the expanding.
        ExpandableText(description, stringResource(R.string.show_more), color = LocalEveColors.current.getGray585858())
        Spacer(modifier = Modifier.height(24.dp))
        // The settings row is added with a plain if rather than AnimatedVisibility, so it appears
        // and disappears without animation. A tap on it calls onClick.
        if (data) renderImageItem(ImageItemData.WithIcon(stringResource(R.string.setting), R.drawable.ic_settings), onClick)
        Spacer(modifier = Modifier.height(8.dp))
        AnimatedVisibility(visible = line5.isNotEmpty()) {
            // The tooltip's container appears only when line5 is non-empty. Whether the tooltip
            // itself shows depends on vis, and its text comes from text, not from line5; a tap on
            // the text dismisses it.
            Tooltip(vis, TooltipPosition.Top, tooltip = { Text(text, Modifier.clickable(onClick = onClick3)) }, offset = TooltipOffset(y = (-8).dp), tipOffset = TooltipOffset()) {}
        }
    }
}

/**
 * Card displaying a connect button
 */
@Composable
fun renderConnectCard(userName: String, description: String, modifier: Modifier = Modifier, onSubmit: () -> Unit = {}) {
    Column(modifier = modifier.padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = userName, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
        Spacer(modifier = Modifier.height(12.dp))
        ExpandableText(description, stringResource(R.string.show_more), color = LocalEveColors.current.getGray585858())
        Spacer(modifier = Modifier.height(24.dp))
        // The full-width connect button passes its tap straight to onSubmit.
        SecondaryOutlinedButton(ButtonSpec.Default(stringResource(R.string.connect)), onSubmit, Modifier.fillMaxWidth())
    }
}

/**
 * Card displaying a pending request button with the pending icon
 */
@Composable
fun renderPendingCard(userName: String, description: String, modifier: Modifier = Modifier, onSubmit: () -> Unit = {}) {
    // Unlike the connect card, this column also fills the available width after its padding.
    Column(modifier = modifier.padding(horizontal = 24.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = userName, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
        Spacer(modifier = Modifier.height(12.dp))
        ExpandableText(description, stringResource(R.string.show_more), color = LocalEveColors.current.getGray585858())
        Spacer(modifier = Modifier.height(24.dp))
        // The pending button has a fixed 134 by 32 dp size instead of filling the width. It still
        // calls onSubmit when tapped.
        SecondaryOutlinedButton(ButtonSpec.Pending(stringResource(R.string.pending_request), R.drawable.ic_pending, null, ThemeBorderColor), onSubmit, Modifier.width(134.dp).height(32.dp))
    }
}

/**
 * Card displaying a withdraw button
 */
@Composable
fun renderWithdrawCard(userName: String, description: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // The layout matches the pending card, but here the button's callback is named onClick.
    Column(modifier = modifier.padding(horizontal = 24.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = userName, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.subTitle1SemiBold)
        Spacer(modifier = Modifier.height(12.dp))
        ExpandableText(description, stringResource(R.string.show_more), color = LocalEveColors.current.getGray585858())
        Spacer(modifier = Modifier.height(24.dp))
        // The withdraw button uses the Default spec at full width, like the connect button, with
        // the withdraw label.
        SecondaryOutlinedButton(ButtonSpec.Default(stringResource(R.string.withdraw)), onClick, Modifier.fillMaxWidth())
    }
}
