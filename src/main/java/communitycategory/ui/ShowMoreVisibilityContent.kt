/*
 * Supplies the body of an animated-visibility block: a themed "show more" text button whose click
 * runs the given callback through ClickCallbackAdapter.
 */
package communitycategory.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.button.TextButton
import ui.theme.LocalEveColors
import world.eve.coto.R

class ShowMoreVisibilityContent(
    private val onShowMore: () -> Unit
) {
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        val text = stringResource(R.string.show_more)
        val textColor = LocalEveColors.current.accent
        val bgColor = LocalEveColors.current.getGrayF5F5F5()
        // remember keyed on onShowMore keeps one adapter across recompositions and builds a new
        // one only when a different callback is passed.
        TextButton(text = text, enabledColor = textColor, disabledColor = bgColor, onClick = remember(onShowMore) { ClickCallbackAdapter(onShowMore) })
    }
}
