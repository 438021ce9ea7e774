/*
 * Shows the CTA cards of a widget state as one horizontally scrolling row, one CtaCardItemContent
 * per entry of ctaList, below an 8 dp gap.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.CtaCardWidgetState

@Composable
fun CtaCardWidget(
    ctaCardWidgetState: CtaCardWidgetState,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(8.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 8.dp),
        ) {
            // Items have no key, so they are identified by position. An empty ctaList leaves only
            // the spacer and an empty row.
            items(ctaCardWidgetState.ctaList) {
                CtaCardItemContent(it)
            }
        }
    }
}
