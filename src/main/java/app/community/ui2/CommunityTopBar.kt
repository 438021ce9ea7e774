package app.community.ui2

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import app.ui.button.BackIconButton
import app.ui.button.ButtonState2
import app.ui.button.StateButton
import app.ui.compose.SizedTitleText
import world.eve.coto.R
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaTypography

/**
 * Back icon at the start, title centred, and an optional text button at the end that shows only
 * when textButtonLabel is non-empty.
 */
@Composable
fun showTopBar(
    inTitle: String,
    modifier: Modifier = Modifier,
    textButtonLabel: String = "",
    onTextButtonClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    textButtonEnabled: Boolean = false,
) {
    ConstraintLayout(
        constraintSet = remember("back_icon", "title_text", "text_button", textButtonLabel) {
            ConstraintSet {
                // These ids must match the layoutId strings on the children below, or a child gets
                // none of these constraints.
                val backIcon = createRefFor("back_icon")
                val title = createRefFor("title_text")
                val textButton = createRefFor("text_button")
                constrain(title, TitleConstraints)
                constrain(backIcon, BackIconConstraints)
                constrain(textButton, TextButtonConstraints(textButtonLabel))
            }
        },
        modifier = modifier.padding(horizontal = 16.dp).fillMaxWidth().height(64.dp),
    ) {
        BackIconButton(
            onClick = onBackClick, modifier = Modifier.layoutId("back_icon"), contentDescription = stringResource( R.string.community_list_back)
        )

        // Title
        SizedTitleText(
            title = inTitle,
            color = LocalEveColors.current.getNeutralF5F5F5(),
            style = LocalTypography.current.subTitle1SemiBold,
            modifier = Modifier
                .layoutId("title_text"),
        )
        // Text Button
        AnimatedVisibility(
            visible = textButtonLabel.isNotEmpty(),
            modifier = Modifier
                .layoutId("text_button"),
        ) {
            // Stays disabled unless the caller passes textButtonEnabled as true.
            StateButton(
                state = ButtonState2.Default(
                    text = textButtonLabel
                ),
                onClick = onTextButtonClick,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                enabled = textButtonEnabled
            )
        }
    }
}
