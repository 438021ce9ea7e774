/*
 * Renders one clickable card for an entry and, beneath it, at most one set of action buttons
 * chosen by which callbacks are non-null. The whole surface reports taps through onClick with the
 * entry id, while each button wraps its callback in a small action object that forwards id,
 * aliasId and actionPosition. An accept/reject pair wins over connect, then disconnect, then
 * withdraw; when none applies, only the card is drawn. Each action object is remembered against
 * its callback and arguments, so recomposition reuses the same click handler.
 */
package app.accessory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryButton
import app.ui.button.SecondaryOutlinedButton
import com.zalroria.coto.presentation.general.models.isNotNull
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * Callers pick the button set by passing null for the callbacks they do not want. Button callbacks
 * receive id and aliasId as their first two arguments and actionPosition as the third; enabled
 * only sets the card's highlighted flag.
 */
@Composable
fun actionButtons(
    id: String,
    aliasId: String,
    name: String,
    role: String,
    description: String,
    imageUrl: String,
    position: Int,
    actionPosition: Int,
    onClick: (gatorId: String) -> Unit,
    onConnect: ((gatorId: String, userId: String, actionPosition: Int) -> Unit)?,
    onDisconnect: ((gatorId: String, userId: String, actionPosition: Int) -> Unit)?,
    onWithdraw: ((gatorId: String, userId: String, actionPosition: Int) -> Unit)?,
    onAccept: ((gatorId: String, userId: String, actionPosition: Int) -> Unit)?,
    onReject: ((gatorId: String, userId: String, actionPosition: Int) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
) {
    // Padding comes before fillMaxWidth and clickable, so the 8dp side margins sit outside the
    // tappable area; the remembered lambda keeps one handler per onClick and id pair.
    Surface(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = remember(onClick, id) { { onClick(id) } }),
        shape = LocalShapes.current.cardShape,
        color = LocalEveColors.current.getGrayFBFBFB(),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(1f).wrapContentHeight().padding(vertical = 8.dp),
        ) {
            // Mutual information is switched off here with a zero count, and the card gets onClick
            // itself rather than the id-bound lambda the surface uses.
            CommunityCard(
                id = id,
                highlighted = enabled,
                showMutual = false,
                mutualCount = 0,
                name = name,
                role = role,
                description = description,
                imageUrl = imageUrl,
                onClick = onClick,
            )

            // Both callbacks must pass isNotNull for the pair to appear, and `and` evaluates both
            // sides; with only one set, the chain falls through, so onAccept set, onReject null
            // and onConnect set shows a lone Connect button.
            if (onAccept.isNotNull() and onReject.isNotNull()) {
                // The pair is pushed to the end of the column, with Reject on the left and Accept
                // to its right.
                Row(
                    modifier = Modifier.align(Alignment.End),
                ) {
                    SecondaryOutlinedButton(
                        state =
                            ButtonSpec.Default(
                                text = stringResource(R.string.reject),
                                textStyle = LocalTypography.current.minionBold.copy(textAlign = TextAlign.Center),
                            ),
                        onClick = remember(onReject, id, aliasId, actionPosition) {
                            // Keys include actionPosition, so a row at a new position gets a new
                            // action carrying that position instead of the old one.
                            RejectAction(actionPosition, id, aliasId, onReject)
                        },
                        modifier =
                            Modifier
                                .width(75.dp)
                                .height(20.dp),
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    // Accept's end padding is applied after its 75dp width, so it shrinks the
                    // content area inside that width instead of widening the button; Reject has no
                    // such padding.
                    SecondaryButton(
                        spec =
                            ButtonSpec.Default(
                                text = stringResource(R.string.accept),
                                textStyle = LocalTypography.current.minionBold.copy(textAlign = TextAlign.Center),
                            ),
                        onClick = remember(onAccept, id, aliasId, actionPosition) {
                            AcceptAction(actionPosition, id, aliasId, onAccept)
                        },
                        modifier =
                            Modifier
                                .width(75.dp)
                                .height(20.dp)
                                .padding(end = 8.dp),
                    )
                }
            } else if (onConnect.isNotNull()) {
                // Reached only when the accept/reject pair is incomplete; Connect is chosen over
                // Disconnect and Withdraw when several are set.
                SecondaryButton(
                    spec =
                        ButtonSpec.Default(
                            text = stringResource(R.string.connect),
                            textStyle = LocalTypography.current.minionBold.copy(textAlign = TextAlign.Center),
                        ),
                    onClick = remember(onConnect, id, aliasId, actionPosition) {
                        ConnectAction(actionPosition, id, aliasId, onConnect)
                    },
                    modifier =
                        Modifier
                            .width(75.dp)
                            .height(20.dp)
                            .padding(end = 8.dp)
                            .align(Alignment.End),
                )
            } else if (onDisconnect.isNotNull()) {
                // Disconnect is 84dp wide, 9dp more than the other single buttons, and uses the
                // outlined style.
                SecondaryOutlinedButton(
                    state =
                        ButtonSpec.Default(
                            text = stringResource(R.string.disconnect),
                            textStyle = LocalTypography.current.minionBold.copy(textAlign = TextAlign.Center),
                        ),
                    onClick = remember(onDisconnect, id, aliasId, actionPosition) {
                        DisconnectAction(actionPosition, id, aliasId, onDisconnect)
                    },
                    modifier =
                        Modifier
                            .width(84.dp)
                            .height(20.dp)
                            .padding(end = 8.dp)
                            .align(Alignment.End),
                )
            } else if (onWithdraw.isNotNull()) {
                // Last option in the chain: when this callback is also null, no button is drawn
                // and the card stands alone.
                SecondaryButton(
                    spec =
                        ButtonSpec.Default(
                            text = stringResource(R.string.withdraw),
                            textStyle = LocalTypography.current.minionBold.copy(textAlign = TextAlign.Center),
                        ),
                    onClick = remember(onWithdraw, id, aliasId, actionPosition) {
                        WithdrawAction(actionPosition, id, aliasId, onWithdraw)
                    },
                    modifier =
                        Modifier
                            .width(75.dp)
                            .height(20.dp)
                            .padding(end = 8.dp)
                            .align(Alignment.End),
                )
            }
        }
    }
}
