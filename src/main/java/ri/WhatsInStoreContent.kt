/*
 * Lays out a column with 16 dp padding on every side. It holds a centred title, then one GainText
 * per entry of items, each followed by a 20 dp gap, and finally a centred grey closing line.
 * GainText receives only the item text here, so its other settings are left to its own defaults.
 */
package ri

import ui.theme.LocalEveColors
import ui.theme.EveColors
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * If items is empty, the closing text follows the title directly, separated only by the 4 dp
 * spacer.
 */
class WhatsInStoreContent(val items: List<String>) {
    @Composable
    fun Content() {
        // The column keeps its default start horizontal alignment, so children that are not full
        // width sit against the start edge.
        Column(modifier = Modifier.padding(16.dp)) {
            Spacer(Modifier.height(4.dp))
            // With fillMaxWidth, TextAlign.Center centres the title across the column, like the
            // closing text.
            Text(
                text = stringResource(R.string.whats_in_store_for_you),
                modifier = Modifier.fillMaxWidth(),
                color = EveColors.defaultScheme.current.textPrimary,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.subTitle1SemiBold
            )
            Spacer(Modifier.height(4.dp))
            items.forEach { item ->
                GainText(text = item)
                // The last item also gets a spacer, so the closing text sits 20 dp below the final
                // entry.
                Spacer(Modifier.height(20.dp))
            }
            Text(
                text = stringResource(R.string.and_much_more),
                modifier = Modifier.fillMaxWidth(),
                color = LocalEveColors.current.getGray828282(),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.body3Medium
            )
        }
    }
}
