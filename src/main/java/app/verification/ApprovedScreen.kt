/*
 * Shows a full-screen approval confirmation: a gray background holding one centered column with a
 * heading, a "verified" animation, an accent-colored label and a centered closing message.
 * ConstraintLayout places the column, and all colors come from the current EveColors scheme.
 */
package app.verification
import keyverify.backgroundWithDefaultShape

import ui.theme.LocalTypography
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.animation.LottieRawAnimation as RawAnimation
import texts.AppText
import ui.theme.EveColors
import world.eve.coto.R

@Composable
fun ApprovedScreen(modifier: Modifier = Modifier) {
    // The caller's modifier is chained first, so whatever it sets applies before the full-size
    // fill and the gray background.
    val backgroundModifier = modifier.fillMaxSize().backgroundWithDefaultShape(EveColors.defaultScheme.current.getGrayF5F5F5())
    ConstraintLayout(
        modifier = backgroundModifier
    ) {
        // The destructuring creates exactly one reference, for the single constrained column.
        val (content) = createRefs()

        // The 24dp horizontal padding is applied after the constraints, so the column's content is
        // inset from the screen edges.
        Column(
            modifier = Modifier
                .constrainAs(content) {
                    top.linkTo(parent.top, margin = 88.dp)
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                }
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val subtitle = stringResource(R.string.approved_subtitle_one)
            AppText(text = subtitle, color = EveColors.defaultScheme.current.textPrimary)
            // There is only a 5dp gap between the heading and the animation.
            Spacer(modifier = Modifier.height(5.dp))
            // plays the "verified" animation once
            RawAnimation(
                modifier = Modifier.size(144.dp, 144.dp).align(Alignment.CenterHorizontally),
                rawRes = R.raw.verified,
                iterations = 1,
                contentScale = ContentScale.Fit
            )
            val approved = stringResource(R.string.verified)
            // The accent color sets the verified label apart from the primary-colored text around
            // it.
            AppText(text = approved, color = EveColors.defaultScheme.current.accent)
            // The wider 35dp gap separates the closing message from the label.
            Spacer(modifier = Modifier.height(35.dp))
            val gender = stringResource(R.string.approved_subtitle)
            // Unlike the AppText calls above, this uses plain Text with centered alignment and
            // body1Reg style, so the message stays centered when it wraps.
            Text(
                text = gender,
                color = EveColors.defaultScheme.current.textPrimary,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.body1Reg
            )
        }
    }
}
