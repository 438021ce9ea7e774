/*
 * Shows the confirmation that a report was sent. It has a thank-you heading, a 280dp Lottie
 * animation, a centred message and a done button. They are stacked in a ConstraintLayout: the
 * heading is pinned to the top, the button to the bottom, the message sits just above the button,
 * and the animation is placed between the heading and the message. onDone is the only callback,
 * and it is called from the button.
 */
package report.ui

import ui.theme.LocalEveColors
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.invite.ShareButton
import app.ui.animation.LottieRawAnimation
import app.ui.compose.TextLabel
import ui.theme.LocalTypography
import ui.theme.EveColorScheme
import world.eve.coto.R as CR

@Composable
fun ReportSuccessContent(onDone: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
    ) {
        // One reference per child. The constraints below link the children to each other, so
        // renaming or removing one breaks the others' positions.
        val (title, image, thankMessage, doneBtn) = createRefs()
        TextLabel(
            text = stringResource(CR.string.thank_you_for_letting_us_know),
            modifier = Modifier
                .padding(start = 24.dp, top = 32.dp, end = 24.dp)
                .constrainAs(title) {
                    top.linkTo(parent.top)
                },
        )
        // Constrained at both top and bottom, so the animation is centred in the space between the
        // heading and the message.
        LottieRawAnimation(
            resId = CR.raw.report_success,
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(title.bottom)
                    bottom.linkTo(thankMessage.top)
                }
                .size(280.dp, 280.dp)
                .padding(horizontal = 24.dp),
            contentScale = ContentScale.Fit,
        )
        // Only its bottom is constrained, so the message hangs directly above the done button.
        Text(
            text = stringResource(CR.string.i_am_sorry_make_you_feel_uncomfortable),
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .constrainAs(thankMessage) {
                    bottom.linkTo(doneBtn.top)
                },
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Bold,
        )

        // Pinned to the parent's bottom, which anchors the message and, through it, the
        // animation's lower edge.
        ShareButton(
            text = stringResource(CR.string.done),
            onClick = onDone,
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp)
                .constrainAs(doneBtn) {
                    bottom.linkTo(parent.bottom)
                },
        )
    }
}
