/*
 * Holds one reusable composable lambda for RowScope content that shows the terms-and-conditions
 * text in the accent colour.
 */
package ri

import ui.theme.EveColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

object TermsButtonHolder {
    /**
     * Because it is a stored val, the same lambda instance is returned on every access.
     */
    val termsButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.terms_n_conditions),
            color = EveColors.defaultScheme.current.accent,
            style = LocalTypography.current.body3Medium,
        )
    }
}
