/*
 * Shows the account-deletion confirmation screen: a header with a back button, a centred notice
 * text, and a delete button and a cancel button at the bottom. It holds no state. The header's
 * back button and Cancel both call onBackClick, and only the delete button calls onDeleteClick.
 */
package sm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.invite.ShareButton
import app.invite.ShareTextButton
import ui.components.HeaderView
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/** Asks before the account is deleted: delete it, or go back. */
@Composable
fun DeleteActionsContent(
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Fills all the space it is given, so the weighted spacer below has a bounded height to take
    // up.
    Column(modifier = modifier.fillMaxSize()) {
        HeaderView(title = stringResource(R.string.delete_account), onBackClick = onBackClick)
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.permanently_deleted_after_2_days),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.body1Bold,
                color = LocalEveColors.current.getGray585858(),
            )
            // Takes all the height left after the header and the notice, which pushes both buttons
            // to the bottom with a 48 dp margin under them.
            Spacer(modifier = Modifier.weight(1f))
            ShareButton(text = stringResource(R.string.delete_account), onClick = onDeleteClick)
            Spacer(modifier = Modifier.height(16.dp))
            ShareTextButton(title = stringResource(R.string.cancel), onClick = onBackClick)
            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}
