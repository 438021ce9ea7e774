/*
 * Composable that fills its space with a top-aligned, centred column: a search animation played
 * once, a 48dp gap, an optional no-result heading and the title text. With no arguments, the title
 * is the search_error string in the scheme's gray.
 */
package app.search

import ui.theme.EveColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.animation.LottieRawAnimation
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun SearchResults(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.search_error),
    color: Color = EveColors.defaultScheme.current.getGray585858(),
    first: Boolean = false,
) {
    // Both values come from composition locals read once here and used by the texts below.
    val defaultScheme = EveColors.defaultScheme
    val groups = LocalTypography.current

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Crop scales the animation to fill the fixed 138x134dp box, cutting off any overflow.
        LottieRawAnimation(
            modifier = Modifier.size(138.dp, 134.dp).align(Alignment.CenterHorizontally),
            resId = R.raw.search_lottie, iterations = 1, contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.height(48.dp))

        // The heading and its 8dp spacer appear only when first is true.
        if (first) {
            Text(
                text = stringResource(R.string.no_result),
                color = defaultScheme.current.textPrimary,
                textAlign = TextAlign.Center,
                style = groups.h6SemiBold
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        // The fixed 228x128dp size keeps the layout the same for any title length; longer text
        // wraps within the width.
        Text(
            text = title,
            modifier = Modifier.size(228.dp, 128.dp),
            color = color,
            textAlign = TextAlign.Center,
            style = groups.subTitle2SemiBold
        )
    }
}
