/*
 * Renders a horizontally centred column of three parts separated by 8 dp gaps. The parts are a
 * one-line title from a string resource, a body built from the constructor's text and spans, and a
 * GainText line with a 20 dp icon size and 4 dp spacing. Colours come from EveColors.defaultScheme
 * and text styles from LocalTypography.
 */
package ri

import ui.theme.EveColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The start and end of each span range are character positions in text, because both are combined
 * into one AnnotatedString.
 */
class FriendsDeserveContent(val text: String, val spans: List<AnnotatedString.Range<SpanStyle>>) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is capped at one line and ends in an ellipsis when it is too wide.
            Text(
                text = stringResource(R.string.friends_deserve_coto),
                color = EveColors.defaultScheme.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTypography.current.subTitle1SemiBold,
            )
            Spacer(Modifier.height(8.dp))
            // The body may wrap to two lines. Any further text is cut off and ends in an ellipsis.
            Text(
                text = AnnotatedString(text, spans),
                color = EveColors.defaultScheme.current.getGray585858(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalTypography.current.body1Reg,
            )
            Spacer(Modifier.height(8.dp))
            // Unlike WhatsInStoreContent, this passes an explicit style, colour, icon size and
            // spacing to GainText.
            GainText(
                text = stringResource(R.string.one_coto_gain),
                style = LocalTypography.current.body2Reg,
                color = EveColors.defaultScheme.current.textPrimary,
                iconSize = 20.dp,
                spacing = 4.dp,
            )
        }
    }
}
