/*
 * Builds the default join button spec, labelled for requesting or joining by joining kind, with
 * text style, padding flag and colours fixed at construction.
 */
package app.invite

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.ui.button.ButtonSpec
import app.ui.model.JoiningKindUi
import world.eve.coto.R

class ParticipationButtonContent(
    private val buttonTextStyle: TextStyle,
    private val shouldShowShadow: Boolean,
    private val pendingColor: Color,
    private val joinedColor: Color,
    private val requestedColor: Color,
) {

    /**
     * pendingColor becomes the content colour, joinedColor the background and requestedColor the
     * border.
     */
    @Composable
    operator fun invoke(joiningKind: JoiningKindUi?): ButtonSpec.Default {
        // Only ClosedKindUi gets the request label; null and every other kind get join.
        val textId =
            if (joiningKind == JoiningKindUi.ClosedKindUi) {
                R.string.request_to_join
            } else {
                R.string.join
            }
        // Each color lambda reads its colour when composed. The padding follows shouldShowShadow,
        // which createJoinButton always passes as false.
        return ButtonSpec.Default(
            text = stringResource(textId),
            textStyle = buttonTextStyle,
            contentColor = { pendingColor },
            backgroundColor = { joinedColor },
            borderStrokeColor = { requestedColor },
            isPaddingNeeded = shouldShowShadow,
        )
    }
}
