/*
 * Holds two composable lambdas for the passport fallback buttons: a select-photo label in the
 * violet scheme colour with body3 type, and a delete icon.
 */
package renratia.ui

import ui.theme.EveColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

object PassportFallbackComposables {
    val selectPhotoButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        // The RowScope receiver lets this lambda be passed as a button's row content.
        Text(
            text = stringResource(R.string.passport_fallback_select_photo),
            color = EveColors.defaultScheme.current.getViolet9838FD(),
            style = LocalTypography.current.body3Regular
        )
    }

    /**
     * Color.Unspecified as the tint draws the delete drawable in its own colours.
     */
    val deleteIconLambda: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(R.drawable.delete),
            contentDescription = "delete",
            tint = androidx.compose.ui.graphics.Color.Unspecified
        )
    }
}
