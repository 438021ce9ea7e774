/*
 * Draws a coach card as a full-size cropped background image with a text overlay chosen by the
 * card's name. CoachCardView compares the name with the value of each CoachCardName entry: an
 * introduction card gets SlideCardContent, an information card gets InformationCardBody, and any
 * other name gets SlideCardTexts. Each overlay reads texts by fixed index, so CoachCardView checks
 * the list size first and, if it is too short, logs and shows the image alone. Only
 * InformationCardBody receives the onShare and onLearnMore callbacks.
 */
package app.briritra.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.apis.briritra.domain.models.CoachCard
import com.zalroria.coto.apis.briritra.domain.models.CoachCardTexts
import com.zalroria.coto.apis.briritra.domain.models.CoachCardName
import app.image.CloudinaryAwareImage
import timber.log.Timber
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * Shows one card filling the given modifier's bounds; callbacks are used only when the card is an
 * information card.
 */
@Composable
fun CoachCardView(
    card: CoachCard,
    modifier: Modifier = Modifier,
    onShare: () -> Unit = NoOpAction,
    onLearnMore: () -> Unit = NoOpCallback
) {
    val textOfCard = card.texts
    Box(modifier = modifier.fillMaxSize()) {
        // Declared first in the Box so it is drawn beneath whichever overlay follows.
        CloudinaryAwareImage(
            imageUrl = card.imageUrl,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            placeholderResId = R.drawable.ic_image_status_placeholder,
            contentScale = ContentScale.Crop
        )
        // The branch is picked by exact match on the name string, so a name that matches neither
        // value falls to the common slide layout.
        when (card.name) {
            CoachCardName.INTRODUCTION.value -> {
                // SlideCardContent reads indexes 0 and 1, so at least two texts are required; with
                // one or none, nothing is drawn over the image.
                if (textOfCard.size > 1) {
                    SlideCardContent(textOfCard)
                } else {
                    Timber.i("Introduction card has not enough texts to display")
                }
            }

            CoachCardName.INFORMATION_CARD.value -> {
                // Only the first text is used here, so one entry is enough; extra entries are
                // ignored.
                if (textOfCard.isNotEmpty()) {
                    InformationCardBody(
                        text = textOfCard[0].texts,
                        onShare = onShare,
                        onLearnMore = onLearnMore
                    )
                } else {
                    Timber.i("Information card has not enough texts to display")
                }
            }

            else -> {
                // Same two-text rule as the introduction branch, because SlideCardTexts also reads
                // indexes 0 and 1.
                if (textOfCard.size > 1) {
                    SlideCardTexts(textOfCard)
                } else {
                    Timber.i("Common card has not enough texts to display")
                }
            }
        }
    }
}

/**
 * Stacks a bold headline over a regular line at the bottom of the card; callers must pass at least
 * two texts or indexing throws.
 */
@Composable
fun SlideCardTexts(textOfCard: List<CoachCardTexts>, modifier: Modifier = Modifier) {
    // Arrangement.Bottom pushes the texts down, and with the 60dp padding plus the 20dp spacer the
    // second line ends 80dp above the card's bottom edge.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = 24.dp,
                top = 0.dp,
                end = 24.dp,
                bottom = 60.dp
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            textOfCard[0].texts,
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h1Bold,
        )
        Text(
            textOfCard[1].texts,
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h1Regular
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Lays out an icon and headline near the top and a subtitle with a swipe arrow near the bottom;
 * needs at least two texts.
 */
@Composable
fun SlideCardContent(
    textOfCard: List<CoachCardTexts>,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 76.dp)
    ) {
        val (iconBlock, headBlock, textBlock) = createRefs()
        Icon(
            painter = painterResource(id = R.drawable.ic_coach_cards_slide_image),
            contentDescription = stringResource(id = R.string.slide_coin_image),
            modifier = Modifier.constrainAs(iconBlock) {
                // With the 16dp top padding, the icon starts 112dp below the card's top edge.
                top.linkTo(parent.top, margin = 96.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            tint = Color.LightGray
        )

        Text(
            textOfCard[0].texts,
            modifier = Modifier
                .constrainAs(headBlock) {
                    // Chains the headline under the icon, so its position moves with the icon's
                    // size.
                    top.linkTo(iconBlock.bottom, margin = 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(horizontal = 16.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h1Bold,
        )

        Row(
            modifier = Modifier.constrainAs(textBlock) {
                // Anchored to the bottom rather than the headline, so a long headline can reach
                // this row; 76dp padding plus 10dp margin puts it 86dp above the card's bottom.
                bottom.linkTo(parent.bottom, margin = 10.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                textOfCard[1].texts,
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.h1Regular,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Icon(
                painter = painterResource(id = R.drawable.ic_swipe_right_arrow),
                contentDescription = stringResource(id = R.string.slide_arrow),
                tint = Color.LightGray
            )
        }
    }
}

/**
 * Shows one text in a tappable box with a chevron at its top corner; tapping the box calls
 * onShare, tapping the chevron calls onLearnMore.
 */
@Composable
fun InformationCardBody(
    text: String,
    modifier: Modifier = Modifier,
    onShare: () -> Unit = {},
    onLearnMore: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 24.dp)
    ) {
        // Refs are created before use so the chevron can link to the container even though the
        // container is declared after it.
        val (container, arrowIcon) = createRefs()

        Image(
            painter = painterResource(id = R.drawable.ic_chevron_vertical),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(arrowIcon) {
                    // Pinned 10dp inside the container's top and 4dp inside its end, so it
                    // overlaps the box.
                    top.linkTo(container.top, margin = 10.dp)
                    end.linkTo(container.end, margin = 4.dp)
                }
                .zIndex(1f)
                .clickable(onClick = onLearnMore)
        )

        Box(
            modifier = Modifier
                .constrainAs(container) {
                    // Only top and bottom are linked, which centres the box vertically in the
                    // padded area.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable(onClick = onShare)
        ) {
            // animateContentSize animates the height when a different text changes the measured
            // size.
            Text(
                text = text,
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(24.dp)
                    .animateContentSize()
            )
        }
    }
}
