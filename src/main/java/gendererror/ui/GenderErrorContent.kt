/*
 * Draws a full-screen error screen with ConstraintLayout: an animated icon, an optional title and
 * subtitle centered in the upper area, and a call-to-action button near the bottom.
 * GenderErrorContent builds the layout. It reads the Context from LocalContext and passes it to
 * the title and subtitle helpers, which resolve their string resources through it. The top-bar
 * back action and the bottom button both call the same onCTAClick, so a caller supplies a single
 * handler. The defaults choose the text resources, so callers can swap or hide the title and
 * subtitle without touching the layout.
 */
package gendererror.ui

import ui.theme.EveColors
import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.invite.ShareButton
import app.ui.animation.LottieRawAnimation
import keyverify.backgroundWithDefaultShape
import app.toolbar.TopBar
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun GenderErrorContent(
    onCTAClick: () -> Unit,
    modifier: Modifier = Modifier,
    showNavigationIcon: Boolean = true,
    @StringRes ctaTextRes: Int = R.string.string_got_it,
    showTitle: Boolean = true,
    @StringRes titleRes: Int = R.string.gender_male_error_title,
    showSubtitle: Boolean = true,
    @StringRes subtitleRes: Int = R.string.gender_male_error_subtitle,
) {
    // This is read once here and passed down, because the title and subtitle helpers resolve their
    // text with Context.getString instead of stringResource.
    val context = LocalContext.current
    ConstraintLayout(
        modifier =
            modifier.fillMaxSize().backgroundWithDefaultShape(EveColors.defaultScheme.current.background),
    ) {
        // The content block's bottom is tied to the button's top, so the content fills whatever
        // height is left above the button.
        val (contentRef, ctaRef) = createRefs()

        // The navigation icon of the top bar triggers the same action as the CTA
        TopBar(
            showBackButton = showNavigationIcon,
            onBackClick = onCTAClick,
        )

        Column(
            modifier =
                Modifier
                    .constrainAs(contentRef) {
                        // The content sits between the parent top (16dp) and the button top (30dp
                        // gap). Arrangement.Center then centers the icon and texts vertically
                        // inside that span.
                        top.linkTo(parent.top, margin = 16.dp)
                        bottom.linkTo(ctaRef.top, margin = 30.dp)
                        centerHorizontallyTo(parent)
                    }
                    .padding(start = 25.dp, end = 25.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            GenderErrorIcon()

            // Each text carries its own top padding, so hiding the title or subtitle also removes
            // its gap.
            if (showTitle) {
                GenderErrorTitle(context, titleRes)
            }

            if (showSubtitle) {
                GenderErrorSubtitle(context, subtitleRes)
            }
        }

        Column(
            modifier =
                Modifier
                    .constrainAs(ctaRef) {
                        // Only the bottom is constrained. With fillMaxWidth and 25dp side padding,
                        // the button spans the width and sits 48dp above the parent bottom.
                        bottom.linkTo(parent.bottom, margin = 48.dp)
                    }
                    .padding(start = 25.dp, end = 25.dp)
                    .fillMaxWidth(),
        ) {
            // The button is passed enabled = true unconditionally, so it can always be tapped.
            ShareButton(
                text = stringResource(ctaTextRes),
                onClick = onCTAClick,
                enabled = true,
            )
        }
    }
}

@Composable
fun ColumnScope.GenderErrorIcon() {
    // This plays once at 180dp square and scales the animation to fill the height.
    LottieRawAnimation(
        modifier =
            Modifier
                .size(180.dp)
                .align(Alignment.CenterHorizontally),
        rawRes = R.raw.gender_error,
        iterations = 1,
        contentScale = ContentScale.FillHeight,
    )
}

@Composable
fun ColumnScope.GenderErrorTitle(
    context: Context,
    @StringRes stringRes: Int,
) {
    // The title is placed 62dp below the icon. The subtitle helper below uses a 48dp gap under
    // whatever precedes it.
    val text = context.getString(stringRes)
    Text(
        text = text,
        modifier =
            Modifier
                .padding(top = 62.dp)
                .align(Alignment.CenterHorizontally),
        color = EveColors.defaultScheme.current.textPrimary,
        textAlign = TextAlign.Center,
        style = LocalTypography.current.h5SemiBold,
    )
}

@Composable
fun ColumnScope.GenderErrorSubtitle(
    context: Context,
    @StringRes stringRes: Int,
) {
    val text = context.getString(stringRes)
    Text(
        text = text,
        modifier =
            Modifier
                .padding(top = 48.dp)
                .align(Alignment.CenterHorizontally),
        color = EveColors.defaultScheme.current.getGray585858(),
        textAlign = TextAlign.Center,
        style = LocalTypography.current.body1Bold,
    )
}
