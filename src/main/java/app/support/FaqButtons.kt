/*
 * Holds a content lambda for a "FAQ and help" text button. Because the lambda is a RowScope
 * extension, it can only run inside a row scope, such as a button's content slot. There it shows
 * the localized label, centred across the full width, in the scheme's violet colour and the
 * body3SemiBold style.
 */
package app.support

import ui.theme.EveColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The lambda is created once and shared. Typography and colours are read from composition locals
 * each time it runs, so theme changes still reach it.
 */
object FaqButtons {
    // Content of the "FAQ and help" text button
    val faqButton: @Composable RowScope.() -> Unit = {
        val underline = Modifier.fillMaxWidth(1.0f)
        val text = stringResource(R.string.faq_and_help)
        val body3SemiBold = LocalTypography.current.body3SemiBold
        Text(
            text = text,
            modifier = underline,
            color = EveColors.defaultScheme.current.getViolet7E06FC(),
            textAlign = TextAlign.Center,
            style = body3SemiBold
        )
    }
}
