package app.invite

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.ui.button.BackgroundColorContent
import app.ui.button.ButtonSpec
import world.eve.coto.R

/** The participation button of a joined community: "Joined" in textColor on the background colour. */
class JoinedItemFactory(
    private val textStyle: TextStyle,
    private val isPaddingNeeded: Boolean,
    private val textColor: Color,
) {
    @Composable
    operator fun invoke(): ButtonSpec = ButtonSpec.Default(
        text = stringResource(R.string.joined),
        textStyle = textStyle,
        contentColor = { textColor },
        backgroundColor = { BackgroundColorContent() },
        isPaddingNeeded = isPaddingNeeded,
    )
}

/** The participation button of a community the user asked to join: "Cancel request" in textColor. */
class CancelItemFactory(
    private val textStyle: TextStyle,
    private val textColor: Color,
) {
    @Composable
    operator fun invoke(): ButtonSpec = ButtonSpec.Default(
        text = stringResource(R.string.cancel_request),
        textStyle = textStyle,
        contentColor = { textColor },
        backgroundColor = { BackgroundColorContent() },
    )
}
