package app.community.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.toolbar.TopBar

/**
 * The header of the number and code screens: the back button alone, through the screens' top bar.
 */
@Composable
fun BackHeader(
    showBackButton: Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) = TopBar(modifier = modifier, showBackButton = showBackButton, onBackClick = onBackClick)

/**
 * The back bar over the find-friends picture: the back button through the screens' top bar (the
 * close button that [showCloseButton] asks for has no caller that shows it).
 */
@Composable
fun BackNavigationBar(
    showBackButton: Boolean,
    showCloseButton: Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) = TopBar(modifier = modifier, showBackButton = showBackButton, onBackClick = onBackClick)
