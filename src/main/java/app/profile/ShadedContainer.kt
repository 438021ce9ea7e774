/*
 * Lays caller content over a shade that fades the theme background from half opacity at the top to
 * fully transparent at the bottom. The caller's modifier and a vertical gradient brush go to
 * shadowModifier. The modifier it returns then styles a padded Box that hosts the content.
 */
package app.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import keyverify.shadowModifier
import ui.theme.EveColors

@Composable
fun ShadedContainer(modifier: Modifier = Modifier, shadeContent: @Composable () -> Unit) {
    // Only the scheme's background colour is used, at three alpha levels.
    val backgroundColor = EveColors.defaultScheme.current

    // Evenly spaced stops give alpha 0.5 at the top, 0.425 at mid-height and 0 at the bottom. An
    // infinite endY stretches the gradient over the full drawn height.
    shadowModifier(
        modifier = modifier,
        brush = Brush.verticalGradient(
            listOf(
                backgroundColor.background.copy(alpha = 0.5f),
                backgroundColor.background.copy(alpha = 0.425f),
                backgroundColor.background.copy(
                    alpha = 0f,
                ),
            ),
            startY = 0f,
            endY = Float.POSITIVE_INFINITY,
        ),
    ).let { shadedMod ->
        Box(
            modifier = shadedMod.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        ) {
            // Content is inset 16dp at start, top and end, with a larger 24dp inset at the bottom.
            shadeContent()
        }
    }
}
