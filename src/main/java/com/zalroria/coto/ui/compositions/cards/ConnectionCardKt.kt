/*
 * Renders a fixed-size profile card for one user: a bordered avatar, the name, an optional
 * connection count and at most one action button chosen by the connection status. Tapping the
 * avatar or the name calls onItemClick, and the button calls onConnectClick or onWithdrawClick.
 * The isLoading parameter only switches the avatar border between a sweep gradient and a radial
 * gradient of theme colors. The overlay animation follows state.isLoading instead, so the two can
 * differ.
 */
package com.zalroria.coto.ui.compositions.cards

import ui.theme.LocalTypography
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import app.ui.button.SecondaryButton
import app.ui.button.SecondaryOutlinedButton
import app.ui.button.ButtonSpec
import ui.theme.EveTheme
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import app.ui.animation.LazyLoadingAnimation
import app.image.showWithBorder
import timber.log.Timber
import world.eve.coto.R

@Composable
fun ConnectionCard(
    state: UserConnectionCardState,
    isLoading: Boolean,
    onConnectClick: () -> Unit,
    onWithdrawClick: () -> Unit,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    // Border brush of the profile image
    val brush = if (isLoading) {
        // The sweep gradient has a fixed center at pixel (90, 90), so it does not move with the
        // avatar's drawn size or the screen density.
        Brush.sweepGradient(
            listOf(
                Color(0xffff87dc),
                Color(0xffff8749)
            ),
            center = Offset(90f, 90f)
        )
    } else {
        // No center or radius is given, so the radial gradient is centered on the area it paints
        // and spreads from there.
        Brush.radialGradient(
            listOf(
                LocalEveColors.current.accent,
                LocalEveColors.current.getCoralFF7A6A()
            )
        )
    }
    // Padding comes after the fixed size, so the 156 by 264 dp card keeps its outer size and shows
    // content in 140 by 248 dp. The Column's padding then leaves 124 dp of width for the avatar,
    // name and button.
    Surface(
        modifier = modifier
            .width(156.dp)
            .height(264.dp)
            .padding(8.dp),
        shape = LocalShapes.current.cardShape,
        contentColor = Color.White
    ) {

        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar and its gradient border share the same click handler as the name below
            // it, so both open the same item.
            showWithBorder(
                imageUrl = state.avatarUrl,
                placeHolderText = state.userName,
                borderGradientBrush = brush,
                size = 120f,
                borderWidth = 4f,
                onClick = onItemClick
            )
            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = state.userName,
                modifier = Modifier.clickable(onClick = onItemClick),
                color = LocalEveColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTypography.current.subTitle2SemiBold
            )
            Spacer(modifier = Modifier.height(4.dp))

            // totalConnections is text, so the zero check is a string comparison, and an empty or
            // "0" value hides the row. The 20 dp spacer in the else branch takes the row's place,
            // so the button keeps roughly the same vertical position.
            if (state.totalConnections.isNotEmpty() && state.totalConnections != "0") {
                Row {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_mutual_friends),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.CenterVertically),
                        tint = LocalEveColors.current.getGray585858()
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = state.totalConnections,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = LocalEveColors.current.getGray585858(),
                        style = LocalTypography.current.caption
                    )
                }
            } else
                Spacer(modifier = Modifier.height(20.dp))

            Spacer(modifier = Modifier.height(12.dp))
            // Only NOT_CONNECTED and REQUESTED draw a button, each filling the width at 32 dp
            // high. Any other status leaves this area empty and only logs a warning.
            when (state.connectionStatus) {
                ConnectionTypeFromStatus.NOT_CONNECTED -> {
                    SecondaryButton(
                        ButtonSpec.Default(
                            stringResource(id = R.string.connect),
                            textStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center),
                            icon = null
                        ),
                        modifier = Modifier
                            .height(32.dp)
                            .fillMaxWidth(),
                        onClick = onConnectClick
                    )
                }
                ConnectionTypeFromStatus.REQUESTED -> {
                    SecondaryOutlinedButton(
                        ButtonSpec.Default(
                            stringResource(id = R.string.withdraw),
                            textStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center),
                            icon = null
                        ),
                        modifier = Modifier
                            .height(32.dp)
                            .fillMaxWidth(),
                        onClick = onWithdrawClick
                    )
                }

                else -> {
                    Timber.w("unhandled else case triggered in CreatorCard for connectionStatus")
                }
            }
        }

        // This is composed after the Column inside the same Surface, so the 110 dp animation is
        // layered over the card content rather than stacked below it.
        if (state.isLoading) {
            LazyLoadingAnimation(modifier = Modifier.size(110.dp))
        }

    }

}
