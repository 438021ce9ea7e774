/*
 * Lays out the body of a permission-denied notice as a vertical stack: an info icon beside a
 * semibold title, then a message, then an accent-coloured call-to-action text. Colours and text
 * styles are read from the theme's composition locals. The composable holds no visibility state,
 * so whether it closes depends entirely on what the caller does in onDismissDialog.
 */
package app.contacts4

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.EveTheme
import world.eve.coto.R

@Composable
fun PermissionDeniedDialog(
    onDismissDialog: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null content description leaves the icon decorative, so accessibility services
            // rely on the title text beside it.
            Icon(
                painter = painterResource(id = R.drawable.ic_info),
                contentDescription = null,
                tint = LocalEveColors.current.textPrimary
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(id = R.string.permission_denied_dialog_title),
                color = LocalEveColors.current.textPrimary,
                style = LocalTypography.current.subTitle1SemiBold
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The message uses the regular body style, below the semibold title, so the heading stands
        // out.
        Text(
            text = stringResource(id = R.string.permission_denied_dialog_message),
            color = LocalEveColors.current.textPrimary,
            style = LocalTypography.current.body1Reg
        )
        Spacer(modifier = Modifier.height(12.dp))
        // This text is the only clickable element, and a tap simply invokes onDismissDialog with
        // no other effect.
        Text(
            text = stringResource(id = R.string.permission_denied_dialog_cta),
            modifier = Modifier.clickable(onClick = onDismissDialog),
            color = LocalEveColors.current.accent,
            style = LocalTypography.current.buttonSemiBold
        )
    }
}
