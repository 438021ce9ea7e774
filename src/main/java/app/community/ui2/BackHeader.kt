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
