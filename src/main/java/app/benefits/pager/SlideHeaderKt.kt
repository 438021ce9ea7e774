/*
 * Lays out one slide's title and subtitle as centered white text. The text sits at the bottom of
 * the full-size area, with 24 dp of horizontal padding.
 */
package app.benefits.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalroria.coto.apis.main.domain.models.Slide
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

@Composable
fun SlideHeader(
    benefit: Slide,
    modifier: Modifier = Modifier
) {
    // Arrangement.Bottom pushes both texts and spacers to the bottom edge. The trailing 20 dp
    // spacer keeps the subtitle off that edge.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The title is capped at two lines and the subtitle at three. Longer text is cut at that
        // limit.
        Text(
            text = benefit.title,
            color = LocalEveColors.current.getWhite(),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = LocalTypography.current.h5SemiBold
        )

        // This sets a 16 dp gap between the title and the subtitle.
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = benefit.subTitle,
            color = LocalEveColors.current.getWhite(),
            textAlign = TextAlign.Center,
            maxLines = 3,
            style = LocalTypography.current.body1Bold
        )

        Spacer(modifier = Modifier.height(20.dp))
    }


}
