/*
 * Lays out the facial verification intro screen. A one-shot animation, the provider's title and
 * its subtitle are centred in the space above a full-width Next button pinned to the bottom.
 * FacialIntroScreen places the two parts in a ConstraintLayout, and FacialIntroTitles draws the
 * centred column. The only action is onNext, called when the button is pressed.
 */
package app.landeren

import ui.theme.EveColors
import ui.theme.LocalTypography
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import app.ui.animation.LottieRawAnimation
import app.invite.ShareButton
import app.ui.compose.TextLabel
import com.zalroria.coto.apis.veldevio.main.domain.models.FacialIntroTitlesProvider
import keyverify.backgroundWithDefaultShape
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaTypography
import world.eve.coto.R

@Composable
fun FacialIntroScreen(
    facialIntroTitlesProvider: FacialIntroTitlesProvider,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The layout fills the screen and paints the default scheme's background with the default
    // shape.
    ConstraintLayout(
        modifier =
        modifier
            .fillMaxSize()
            .backgroundWithDefaultShape(
                EveColors.defaultScheme.current.background
            )
    ) {
        // The titles box is constrained against the button's top, so both references are made
        // together here.
        val (title, button) = createRefs()

        // The 88 dp top and bottom padding keeps the titles clear of the screen top and of the
        // button.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 88.dp, end = 16.dp, bottom = 88.dp)
                .constrainAs(title) {
                    // The box is linked to the top, to both sides and to the button, so it is
                    // centred in the area between the screen top and the button.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Titles fill the space above the button
                    bottom.linkTo(button.top)
                    centerHorizontallyTo(parent)
                }
                .fillMaxWidth()
        ) {
            FacialIntroTitles(facialIntroTitlesProvider)
        }
        Box(
            modifier = Modifier
                .constrainAs(button) {
                    // Only the bottom is linked, which pins the button's box to the parent's
                    // bottom. Its width comes from fillMaxWidth with 16 dp side padding, and the
                    // 48 dp bottom padding lifts it off the edge.
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 48.dp)
        ) {
            // enabled is fixed to true, so the button can be pressed as soon as it shows, and the
            // lambda forwards to onNext.
            ShareButton(
                stringResource(R.string.next_validation_with_selfie),
                { onNext() },
                enabled = true
            )
        }
    }
}

@Composable
fun FacialIntroTitles(
    facialIntroTitlesProvider: FacialIntroTitlesProvider,
    modifier: Modifier = Modifier
) {
    // The column centres its children both ways within the space the caller's modifier gives.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With iterations = 1 the animation plays once and then stops on its last frame.
        LottieRawAnimation(
            modifier = Modifier
                .fillMaxWidth()
                .size(154.dp, 182.dp)
                .align(Alignment.CenterHorizontally),
            rawRes = R.raw.verification_needed,
            iterations = 1,
            contentScale = ContentScale.FillWidth
        )

        // A 62 dp gap separates the animation from the title, and the 16 dp spacer below separates
        // the title from the subtitle.
        Spacer(modifier = Modifier.height(62.dp))

        // The title uses TextLabel's own styling. The subtitle below is a plain Text in body1Reg
        // with 16 dp of extra side padding.
        TextLabel(
            text = facialIntroTitlesProvider.title,
            color = EveColors.defaultScheme.current.textPrimary,
            align = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = facialIntroTitlesProvider.subTitle,
            color = EveColors.defaultScheme.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg
        )
    }
}
