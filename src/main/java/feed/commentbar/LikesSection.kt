/*
 * Draws a full-width bar with a clap icon and the like count, plus a connect-all button that
 * appears only when showConnect is true and sends its clicks to onConnectAllClick. A
 * ConstraintLayout places both parts through the likes and connect references. The button takes
 * the top-right corner. The likes row starts at the left edge, and its bottom is linked to the
 * button's bottom.
 */
package feed.commentbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.button.ButtonState2
import app.ui.button.StateButton
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun LikesSectionContent(
    count: Int?,
    onConnectAllClick: () -> Unit,
    modifier: Modifier = Modifier,
    showConnect: Boolean = true
) {
    ConstraintLayout(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        val (likes, connect) = createRefs()
        // The paddings are mirrored. The row gets 6dp at its start and 16dp at its end, and the
        // button gets 16dp at its start and 6dp at its end, so each part sits 6dp from its outer
        // edge.
        val startPadding = 6.dp
        val endPadding = 16.dp
        Spacer(modifier = Modifier.height(0.dp))
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = startPadding, end = endPadding)
                .constrainAs(likes) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    // With its top on the parent's top and its bottom on the button's bottom, the
                    // row is centred vertically between those two lines.
                    bottom.linkTo(connect.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_clap_with_background),
                contentDescription = "Likes of Post",
                modifier = Modifier.size(36.dp),
                contentScale = ContentScale.Fit
            )
            // A null count is shown as the text null, because calling toString on a nullable value
            // returns that string.
            Text(
                count.toString(),
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.End,
                style = LocalTypography.current.caption
            )
        }

        // When showConnect is false, the button is not composed at all, but the row's bottom
        // constraint still names the connect reference.
        if (showConnect) {
            // The label comes from the connect_all string resource. The inner padding is 12dp on
            // the left and right and 4dp on the top and bottom.
            StateButton(
                ButtonState2.Default(stringResource(id = R.string.connect_all)),
                { onConnectAllClick() },
                Modifier
                    .wrapContentWidth()
                    .padding(start = endPadding, end = startPadding)
                    .constrainAs(connect) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
                PaddingValues(12.dp, 4.dp, 12.dp, 4.dp)
            )
        }
    }

}
