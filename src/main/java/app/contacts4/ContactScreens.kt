/*
 * Composable pieces for contact lists: a grey card header that shows an avatar and a name and
 * hosts content from the caller, an invite suggestion that fills that header with a confirm button
 * and a dismiss cross, and a user row that turns a connection status into accessory buttons.
 * InviteSuggestion builds on ContactHeader and RemoveSuggestionRow. UserConnectionItem hands all
 * drawing to ContactItem and only maps button taps to ConnectionAction values for its caller. None
 * of these functions hold state, so taps only reach the lambdas the caller passes in.
 */
package app.contacts4

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.accessory.ContactItem
import app.accessory.ItemAccessory
import app.image.CloudinaryAwareImage
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryOutlinedButton
import androidx.compose.foundation.background as backgroundColor
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.getName
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The 85 dp height and the padding are appended after the caller's modifier. The content lambda
 * runs inside the name column, below the name, so it can use ColumnScope alignment, as
 * InviteSuggestion does.
 */
@Composable
fun ContactHeader(
    name: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    avatarUrl: String = "",
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier
            .height(85.dp)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        shape = LocalShapes.current.cardShape,
        backgroundColor = LocalEveColors.current.getGrayF5F5F5(),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The background is drawn before the 3 dp padding, so the grey fills the full 48 dp
            // box and shows as a frame around the 42 dp image area.
            CloudinaryAwareImage(
                avatarUrl,
                "$name profile",
                Modifier
                    .size(48.dp, 48.dp)
                    .clip(RectangleShape)
                    .backgroundColor(LocalEveColors.current.getGrayF5F5F5())
                    .padding(3.dp),
                placeHolder = R.drawable.ic_contact_place_holder,
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1 gives this column all the width left after the 48 dp avatar and the 8 dp
            // spacer, so long names and the content stay to the right of the image.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = name,
                    color = LocalEveColors.current.textPrimary,
                    style = LocalTypography.current.subTitle1SemiBold,
                )
                content()
            }
        }
    }
}


/**
 * The confirm button calls onInviteClicked and the cross calls onDismissClicked. Both are aligned
 * to the end edge of the header's name column.
 */
@Composable
fun InviteSuggestion(
    contactName: String,
    onInviteClicked: () -> Unit,
    onDismissClicked: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    avatarUrl: String = ""
) {
    ContactHeader(
        name = contactName,
        modifier = modifier,
        avatarUrl = avatarUrl,
        content = {
            RemoveSuggestionRow(
                text = stringResource(R.string.invite_and_earn),
                onConfirm = onInviteClicked,
                onCancel = onDismissClicked,
                modifier = Modifier.align(Alignment.End)
            )
        }
    )
}




@Composable
fun UserConnectionItem(
    user: User,
    onItemClick: () -> Unit,
    onConnectionClicked: (ConnectionAction) -> Unit,
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 8.dp)
) {
    val baseModifier = modifier

    val id = user.id
    // If getName returns an empty name, contactName is shown instead. contactName is also passed
    // below as the description, so in that case the same text appears twice.
    val name = user.getName().ifEmpty {
        user.contactName
    }
    val aliasId = user.aliasId
    val contactName = user.contactName
    val avatarUrl = user.avatarUrl
    val isOwner = user.connectionStatus == ConnectionType.OWNER

    // Each status gets only the callbacks it needs: REQUESTED gets accept and reject, the others
    // get one button each. The three lambda arguments supplied by the accessory are ignored. OWNER
    // and UNKNOWN show no button.
    val accessory = when (user.connectionStatus) {
        ConnectionType.CONNECTED -> ItemAccessory.WithButton(
            onDisconnectClick = { _, _, _ -> onConnectionClicked(ConnectionAction.DISCONNECT) }
        )

        ConnectionType.PENDING -> ItemAccessory.WithButton(
            onWithdrawClick = { _, _, _ -> onConnectionClicked(ConnectionAction.WITHDRAW) }
        )

        ConnectionType.NOT_CONNECTED -> ItemAccessory.WithButton(
            onConnectClick = { _, _, _ -> onConnectionClicked(ConnectionAction.CONNECT) }
        )

        ConnectionType.REQUESTED -> ItemAccessory.WithButton(
            onAcceptClick = { _, _, _ -> onConnectionClicked(ConnectionAction.ACCEPT) },
            onRejectClick = { _, _, _ -> onConnectionClicked(ConnectionAction.REJECT) }
        )

        ConnectionType.OWNER, ConnectionType.UNKNOWN -> ItemAccessory.NoneAccessory
    }

    // The index is fixed at -1 and the row is never selected. The role carries the enum name only
    // when the user is the owner.
    ContactItem(
        id = id,
        name = name,
        aliasId = aliasId,
        description = contactName,
        imageUrl = avatarUrl,
        onClick = { onItemClick() },
        type = accessory,
        modifier = baseModifier,
        index = -1,
        role = if (isOwner) ConnectionType.OWNER.name else "",
        isSelected = false,
    )
}

/**
 * The row is fixed at 20 dp tall. Its button is 100 dp wide, but the 4 dp end padding sits inside
 * that width, so the drawn button is 96 dp. Together with the 4 dp spacer, this leaves an 8 dp gap
 * before the cross.
 */
@Composable
fun RemoveSuggestionRow(text: String, onConfirm: () -> Unit, onCancel: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.height(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SecondaryOutlinedButton(
            ButtonSpec.Default(
                text,
                textStyle = LocalTypography.current.minionBold.copy(textAlign = TextAlign.Center)
            ),
            onConfirm,
            Modifier
                .width(100.dp)
                .height(20.dp)
                .padding(end = 4.dp)
        )
        Spacer(Modifier.width(4.dp))
        // The padding comes after clickable, so the tap area that calls onCancel also covers the 2
        // dp border around the icon.
        Icon(
            painter = painterResource(R.drawable.ic_cross_enabled),
            contentDescription = "Remove from suggestion",
            modifier = Modifier
                .clip(RectangleShape)
                .clickable(onClick = onCancel)
                .padding(2.dp),
            tint = LocalEveColors.current.getGray585858()
        )
    }

}
