package app.community.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.InviteCard
import app.ui.button.ButtonState2
import app.ui.button.SearchIconButton
import app.ui.button.StateButton
import app.ui.compose.SizedTitleText
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * Secondary header with search icon, title, right action button and an invite card below.
 *
 * @param title Page title
 * @param rightButtonTitle Right action button text
 * @param modifier Modifier
 * @param inviteTitle Optional invite card title
 * @param inviteSubtitle Optional invite card subtitle
 * @param onSearchClick Callback when search icon is clicked
 * @param onRightButtonClick Callback when right button is clicked
 * @param onTrailingClick Callback when invite card is clicked
 */
@Suppress("LongParameterList")
@Composable
fun SecondaryTopBar(
    title: String,
    rightButtonTitle: String,
    modifier: Modifier = Modifier,
    inviteTitle: String = "",
    inviteSubtitle: String = "",
    onSearchClick: () -> Unit = {},
    onRightButtonClick: () -> Unit = {},
    onTrailingClick: () -> Unit = {},
) {
    val colors = LocalEveColors.current
    // The background is on the column, so it covers the invite card as well as the row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = colors.getWhite())
    ) {
        // With SpaceBetween, the zero-size spacers add extra gaps, so free space is split evenly
        // on both sides of the title. It is centred between the search icon and the button, not on
        // the row itself.
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(64.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchIconButton(
                contentDescription = stringResource(id = R.string.search_for_communities),
                onClick = remember(onSearchClick) { { onSearchClick() } }
            )
            Spacer(modifier = Modifier)
            val typography = LocalTypography.current
            SizedTitleText(
                title = title,
                color = colors.getRedF64670(),
                style = typography.h5SemiBold,
            )
            Spacer(modifier = Modifier)
            // Compact padding keeps the button within the fixed 64dp row.
            StateButton(
                state = ButtonState2.Default(rightButtonTitle),
                onClick = onRightButtonClick,
                contentPadding = PaddingValues(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 4.dp)
            )
        }
        // The invite card is always shown, even when both texts keep their defaults.
        InviteCard(
            title = inviteTitle,
            iconUrl = inviteSubtitle,
            modifier = Modifier.padding(8.dp),
            onClick = onTrailingClick
        )
    }
}
