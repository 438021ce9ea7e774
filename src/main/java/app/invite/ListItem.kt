/*
 * Draws one clickable, rounded list row whose content depends on the ShareItem subtype it is
 * given. ListItem maps each subtype to a set of ListItemContent arguments (icons, colours,
 * arrangement, modifier). ListItemContent turns those arguments into up to three independent
 * sections inside one Surface. A single MutableInteractionSource drives both the row's press
 * handling and the colour of its text and icons, so pressing the row recolours everything at once.
 * A trailing icon has its own interaction source and click handler, separate from the row's
 * onClick.
 */
package app.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import androidx.compose.material.Divider

/**
 * Builds the row body from optional pieces: the leading-icon row, the badge column and the text
 * column are each drawn when leadingIcon, badge or selected is set, so a caller setting several
 * gets all of them inside the same Surface. Every drawn section reads text with !!, so text must
 * be non-null whenever one of those inputs is set. The modifier is applied to each section, not to
 * the Surface.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ListItemContent(
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    activeColor: Color = LocalEveColors.current.textPrimary,
    inactiveColor: Color = LocalEveColors.current.accent,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    badge: Int? = null,
    trailingAction: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition; it is passed to the Surface so presses
    // anywhere on the row reach isPressed.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Pressed takes priority over enabled: while the row is held, text and icons use
    // inactiveColor, otherwise activeColor when enabled, else the theme's disabled text colour.
    // For example, an IconText item with pressedColor set shows that colour only during the press.
    val itemColor = if (isPressed) {
        inactiveColor
    } else if (enabled) {
        activeColor
    } else {
        LocalEveColors.current.textDisabled
    }
    // Disabled rows get a gray fill instead of the normal background; this same colour is reused
    // as the trailing ripple colour.
    val backgroundColor = if (enabled) {
        LocalEveColors.current.background
    } else {
        LocalEveColors.current.getGrayD5D5D5()
    }

    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = LocalShapes.current.circularCorner,
        color = backgroundColor,
        border = null,
        elevation = 0.dp,
        interactionSource = interactionSource,
    ) {
        // Each section below is drawn independently whenever its input is present.
        if (leadingIcon != null) {
            // Leading layout: a 24dp icon, a 16dp gap, then the title, optionally followed by a
            // trailing action group pushed to the end.
            Row(
                modifier = modifier,
                horizontalArrangement = horizontalArrangement,
            ) {
                Icon(
                    painterResource(leadingIcon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = itemColor
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = text!!,
                    color = itemColor,
                    style = LocalTypography.current.body1Reg
                )

                if (trailingIcon != null) {
                    // Weight 1f takes all leftover width in the Row, so the trailing group sits
                    // against the end edge whatever the title length.
                    Spacer(modifier = Modifier.weight(1f, fill = true))
                    // A separate source keeps presses on the trailing area from feeding isPressed;
                    // taps there call trailingAction.
                    val trailingInteractionSource = remember { MutableInteractionSource() }
                    // The 32dp end padding here stands in for the end padding that IconShareQrCode
                    // leaves out of its modifier.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = trailingInteractionSource,
                                indication = ripple(color = backgroundColor),
                                onClick = trailingAction
                            )
                            .padding(end = 32.dp)
                    ) {
                        // A 1dp vertical divider before the trailing icon; it reads the row's
                        // isPressed, not the trailing source, so it turns accent only while the
                        // whole row is pressed.
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight(1f)
                                .width(1.dp)
                                .background(
                                    if (isPressed) {
                                        LocalEveColors.current.accent
                                    } else {
                                        LocalEveColors.current.getGrayEAEAEA()
                                    }
                                )
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Icon(
                            painterResource(trailingIcon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = itemColor
                        )
                    }
                }
            }
        }

        // Badge layout: the icon is stacked above the title in caption style, with both centred
        // horizontally and vertically.
        if (badge != null) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(painterResource(badge), contentDescription = null, tint = itemColor)
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = text!!,
                    color = itemColor,
                    style = LocalTypography.current.captionBold
                )
            }
        }

        // Text-only layout, centred horizontally; ShareItem.Text is the subtype here that sets
        // selected.
        if (selected) {
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = text!!,
                    color = itemColor,
                    style = LocalTypography.current.body1Reg
                )
            }
        }
    }
}

/**
 * Chooses the ListItemContent arguments for each ShareItem subtype; onClick and enabled are
 * forwarded unchanged, and trailingAction is forwarded only for IconShareQrCode.
 */
@Composable
fun ListItem(
    state: ShareItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    trailingAction: () -> Unit = {}
) {
    // The standard row box is 64dp high with 20dp top and bottom padding, which leaves 64 - 20 -
    // 20 = 24dp of content height, matching the 24dp icon size.
    val sharedModifier = modifier
        .fillMaxWidth()
        .height(64.dp)
        .padding(start = 24.dp, top = 20.dp, end = 32.dp, bottom = 20.dp)

    // IconShareQrCode drops the end padding because its trailing group pads itself, and Icon uses
    // 7.5dp vertical padding so the badge column gets 64 - 15 = 49dp. Any subtype not listed falls
    // to else and renders nothing.
    when (state) {
        is ShareItem.ShareQrCode -> ListItemContent(
            text = state.title,
            onClick = onClick,
            modifier = sharedModifier,
            enabled = enabled,
            leadingIcon = state.leftIcon
        )

        is ShareItem.IconShareQrCode -> ListItemContent(
            text = state.title,
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth(1f)
                .height(64.dp)
                .padding(start = 24.dp, top = 20.dp, bottom = 20.dp),
            enabled = enabled,
            leadingIcon = state.leftIcon,
            trailingIcon = state.rightIcon,
            trailingAction = trailingAction
        )

        is ShareItem.LinkQrCode -> ListItemContent(
            text = state.title,
            onClick = onClick,
            modifier = sharedModifier,
            enabled = enabled,
            trailingIcon = state.rightIcon
        )

        is ShareItem.Icon -> ListItemContent(
            text = state.title,
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth(1f)
                .height(64.dp)
                .padding(vertical = 7.5.dp),
            enabled = enabled,
            badge = state.topIcon
        )

        is ShareItem.IconText -> ListItemContent(
            text = state.title,
            onClick = onClick,
            modifier = sharedModifier,
            enabled = enabled,
            inactiveColor = state.pressedColor ?: LocalEveColors.current.accent,
            horizontalArrangement = state.horizontalArrangement,
            leadingIcon = state.leftIcon
        )

        is ShareItem.Text -> {
            // A null contentColorDefault falls back to the theme's primary text colour, the same
            // default ListItemContent uses, just as pressedColor falls back to accent.
            val activeColor = state.contentColorDefault ?: LocalEveColors.current.textPrimary
            ListItemContent(
                text = state.title,
                onClick = onClick,
                modifier = sharedModifier,
                enabled = enabled,
                selected = true,
                activeColor = activeColor,
                inactiveColor = state.pressedColor ?: LocalEveColors.current.accent,
                horizontalArrangement = state.horizontalArrangement
            )
        }

        else -> {}
    }
}
