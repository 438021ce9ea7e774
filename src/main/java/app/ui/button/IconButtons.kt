/*
 * Jetpack Compose icon buttons that share one sizing and tint pattern. The back, close, overflow,
 * search and settings buttons each fix a drawable and pass everything else unchanged to
 * IconButtonContent, which sizes a Material IconButton and tints its icon. BadgedIconButton builds
 * its own IconButton inside a BadgedBox so it can add a count badge. Default tints are read from
 * the LocalEveColors composition local where each button is composed, so they follow whichever
 * palette the surrounding theme provides.
 */
package app.ui.button

import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import ui.theme.LocalEveColors
import world.eve.coto.R

/**
 * Back icon button.
 */
@Composable
fun BackIconButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getGray585858()
) {
    // Back, close and settings default to the gray585858 tint, while overflow, search and the badged
    // button default to violetB26AFD.
    IconButtonContent(
        size = size,
        iconRes = R.drawable.ic_nav_arrow_back,
        color = color,
        modifier = modifier,
        contentDescription = contentDescription,
        onClick = onClick
    )
}

/**
 * Close icon button.
 */
@Composable
fun CloseIconButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getGray585858()
) {
    // The close button differs from the back button only in its drawable; size, tint, description
    // and click handler pass through untouched.
    IconButtonContent(
        size = size,
        iconRes = R.drawable.ic_cross_back,
        color = color,
        modifier = modifier,
        contentDescription = contentDescription,
        onClick = onClick
    )
}

/**
 * Icon button with a count badge, shown only while [count] is positive.
 */
@Composable
fun BadgedIconButton(
    count: Int,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getVioletB26AFD(),
    containerColor: Color = LocalEveColors.current.getWhite(),
    contentColor: Color = Color.Black,
    offsetX: Int = -12,
    offsetY: Int = 7
) {
    // Here the size goes on the BadgedBox rather than on the IconButton, which is the reverse of
    // IconButtonContent.
    BadgedBox(
        badge = {
            if (count > 0) {
                // Offsets are given as plain Ints and turned into dp here. The defaults (-12, 7)
                // move the badge 12dp left and 7dp down from where BadgedBox would otherwise place
                // it.
                Badge(
                    modifier = Modifier
                        .offset(offsetX.dp, offsetY.dp)
                        .padding(1.dp),
                    backgroundColor = containerColor,
                    contentColor = contentColor
                ) {
                    // The count is shown in full with no cap, so 120 shows as "120".
                    Text(text = count.toString())
                }
            }
        },
        modifier = modifier.size(size)
    ) {
        // remember keyed on onClick reuses the same wrapper lambda across recompositions and
        // builds a new one only when a different onClick instance arrives.
        IconButton(onClick = remember(onClick) { { onClick() } }) {
            // This function has no description parameter, so the icon gets null and carries no
            // label of its own.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = color
            )
        }
    }
}

/**
 * Overflow menu icon button.
 */
@Composable
fun OverflowIconButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getVioletB26AFD()
) {
    // The overflow button defaults to the violet tint.
    IconButtonContent(
        size = size,
        iconRes = R.drawable.ic_overflow_menu_icon,
        color = color,
        modifier = modifier,
        contentDescription = contentDescription,
        onClick = onClick
    )
}

/**
 * Search icon button.
 */
@Composable
fun SearchIconButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getVioletB26AFD()
) {
    IconButtonContent(
        size = size,
        iconRes = R.drawable.ic_icon_search,
        color = color,
        modifier = modifier,
        contentDescription = contentDescription,
        onClick = onClick
    )
}

/**
 * Settings icon button.
 */
@Composable
fun SettingsIconButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getGray585858()
) {
    IconButtonContent(
        size = size,
        iconRes = R.drawable.ic_setting,
        color = color,
        modifier = modifier,
        contentDescription = contentDescription,
        onClick = onClick
    )
}

/**
 * Icon button showing the drawable [iconRes] tinted with [color].
 */
@Composable
fun IconButtonContent(
    contentDescription: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    color: Color = LocalEveColors.current.getVioletB26AFD()
) {
    // This uses the same remember keying as the badged button, so the click wrapper is rebuilt
    // only when onClick changes.
    IconButton(
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier.size(size)
    ) {
        // The drawable is loaded by resource id, and the tint colors the whole icon with the given
        // color.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = color
        )
    }
}
