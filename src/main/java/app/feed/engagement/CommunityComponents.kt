/*
 * Compose pieces for a community card, which stacks a header row holding a clickable name and a
 * close button, then the description, then a join button. The card passes its participation state
 * and joining kind to JoinButton. JoinButton draws nothing for unknown or idle states. Otherwise
 * it has ParcelWriter.selectParticipationContent choose a JoinAction from three supplied bodies,
 * then turns that action into a string resource for its label.
 */
package app.feed.engagement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.ParcelWriter
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The default tint is the theme's white, read from LocalEveColors during composition.
 */
@Composable
internal fun CloseIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalEveColors.current.getWhite()
) {
    // The 48dp button gives a full touch target around a 16dp glyph.
    IconButton(onClick = onClick, modifier = modifier.size(48.dp)) {
        Icon(
            painter = painterResource(id = R.drawable.ic_cross_back),
            contentDescription = "Close",
            modifier = Modifier.size(16.dp),
            tint = color
        )
    }
}

@Composable
internal fun JoinButton(
    joinState: JoinActionResolver,
    joiningType: JoiningKindUi,
    onClick: (JoinAction) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalEveColors.current.getWhite()
) {
    // No button is shown for these participation states
    if (joinState is JoinActionResolver.UnknownStateResolver ||
        joinState is JoinActionResolver.IdleResolver
    ) return

    // Each body supplies one action: the joined body gives UNKNOWN, the requested body gives
    // CANCEL, and the default gives REQUEST_JOIN for a closed kind and JOIN for any other kind.
    // The selector decides which body runs.
    val join = ParcelWriter.selectParticipationContent(
        participationState = joinState,
        joiningKind = joiningType,
        joinedBody = { UnknownJoinStateLambda() },
        requestedBody = { CancelJoinStateLambda() },
        defaultBody = { JoinTypeResolver(joiningType) }
    )

    // Any action outside these three, such as UNKNOWN from the joined body, gives an empty label,
    // yet the button is still drawn.
    val label = when (join) {
        JoinAction.JOIN -> stringResource(R.string.join)
        JoinAction.REQUEST_JOIN -> stringResource(R.string.request)
        JoinAction.CANCEL -> stringResource(R.string.cancel_request)
        else -> ""
    }

    // The border and the text share the color parameter, and the transparent background leaves
    // only the outline visible.
    OutlinedButton(
        onClick = { onClick(join as JoinAction) },
        modifier = modifier,
        border = BorderStroke(
            width = 1.dp,
            color = color
        ),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
    ) {
        Text(
            text = label,
            color = color,
            style = LocalTypography.current.buttonRegular
        )
    }
}

@Composable
internal fun CommunityCard(
    communityName: String,
    description: String,
    participationState: JoinActionResolver,
    joiningType: JoiningKindUi,
    onButtonClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onCommunityClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Children run top to bottom: the header row, the description, a 12dp gap, then the join
    // button.
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the name text opens the community, and the close button follows it directly in
            // the start-aligned row.
            Text(
                modifier = Modifier.clickable(onClick = onCommunityClicked),
                text = communityName,
                color = LocalEveColors.current.getWhite(),
                style = LocalTypography.current.body2Reg
            )
            CloseIconButton(
                onClick = onCloseClicked
            )
        }
        Text(
            text = description,
            color = LocalEveColors.current.getWhite(),
            style = LocalTypography.current.body3SemiBold
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The card's callback takes no argument, so the chosen JoinAction is dropped here and the
        // caller learns only that the button was pressed.
        JoinButton(
            joinState = participationState,
            joiningType = joiningType,
            onClick = { onButtonClicked() }
        )
    }
}
