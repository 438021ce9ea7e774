/*
 * Draws one report entry: a divider, the report date, a row pairing the reporter's avatar cell
 * with the reason, and an optional pair of decline and approve buttons. All data and callbacks
 * come from ReportsCardState. The card only reads the state and forwards clicks to the state's
 * callbacks with the ids it carries. The buttons animate in and out with the visible flag, which
 * defaults to hidden.
 */
package app.ui.feedback

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.feed.state.ReportsCardState
import app.channel.CellStyle
import app.channel.CreatorCell
import app.ui.button.SecondaryButton
import app.ui.button.SecondaryState
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * Splits the row width equally between the two buttons. Each weight(1f) shares whatever space
 * remains after the fixed 8.dp spacer, so a 328.dp row gives each button 160.dp. Decline uses the
 * unselected style and approve the selected one.
 */
@Composable
fun DecisionButtons(
    onRejectClick: () -> Unit,
    onApproveClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        SecondaryButton(
            text = stringResource(R.string.decline),
            state = SecondaryState.Unselect(
                textStyle = LocalTypography.current.body3Medium.copy(textAlign = TextAlign.Center)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            onClick = remember(onRejectClick) { { onRejectClick() } }
        )
        Spacer(modifier = Modifier.width(8.dp))
        SecondaryButton(
            text = stringResource(R.string.approve),
            state = SecondaryState.Select(
                textStyle = LocalTypography.current.body3Medium.copy(textAlign = TextAlign.Center)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            onClick = remember(onApproveClick) { { onApproveClick() } }
        )
    }
}

@Composable
fun ReportCard(
    reportsCardState: ReportsCardState,
    modifier: Modifier = Modifier,
    visible: Boolean = false
) {
    Column(modifier = modifier) {
        Divider(
            modifier = Modifier.height(1.dp),
            color = LocalEveColors.current.getGrayEAEAEA()
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = reportsCardState.reportedDate,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 8.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Start,
            style = LocalTypography.current.subTitle1SemiBold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 8.dp)
        ) {
            CreatorCell(
                name = reportsCardState.reporterName,
                avatarUrl = reportsCardState.reporterAvatarUrl,
                style = CellStyle.SMALL_NO_PADDING_DARK,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                onClick = {
                    reportsCardState.onUserImageClick(
                        reportsCardState.reporterId,
                        reportsCardState.reportUserAliasId,
                        reportsCardState.feedType.name
                    )
                },
                spacing = 8.dp
            )

            // The reason takes the other half of the row and is end-aligned; alignByBaseline lines
            // it up with any sibling in the row that also aligns by baseline.
            Text(
                text = reportsCardState.reporterReason,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .alignByBaseline(),
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.End,
                style = LocalTypography.current.caption
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        AnimatedVisibility(visible = visible) {
            DecisionButtons(
                onRejectClick = ReportItemClickHandler(reportsCardState),
                onApproveClick = {
                    reportsCardState.onApproveClick(reportsCardState.reportId, reportsCardState.postId)
                }
            )
        }
    }
}
