/*
 * Shows an empty-results state: a grey 48dp icon stacked above a grey, centred message in a column
 * that takes the caller's modifier.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import texts.AppText
import world.eve.coto.R

@Composable
fun EmptyResults(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
    ) {
        // The icon has a null content description, so accessibility services treat it as
        // decorative and only the message below is read out.
        Icon(
            painter = painterResource(R.drawable.ic_empty_connections),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(48.dp),
            tint = LocalEveColors.current.getGray585858(),
        )
        // The message spans 70% of the column width and has no line limit, so long translations
        // wrap onto more lines instead of being cut off.
        AppText(
            text = stringResource(R.string.no_result),
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(0.7F)
                .align(Alignment.CenterHorizontally),
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Center,
            maxLines = Int.MAX_VALUE,
        )
    }
}
