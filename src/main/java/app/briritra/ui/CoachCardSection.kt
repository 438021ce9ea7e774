/*
 * Lays out the coach card screen from its UI model: the card pager content covers the whole area,
 * and a 32dp back button sits over it in the top end corner and calls the model's goBack.
 */
package app.briritra.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import briritra.state.CoachCardUIModel
import app.immutable.ImmutableList
import coil.annotation.ExperimentalCoilApi

@ExperimentalCoilApi
@Composable
fun CoachCardSection(coachCardUIModel: CoachCardUIModel, modifier: Modifier = Modifier) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize(),
    ) {
        // The content fills the whole parent. The back button is placed over it at the top end.
        val (backButton, content) = createRefs()
        // The cards are wrapped in an ImmutableList, cotoRewardsPage becomes the URL of the learn
        // more sheet, and the share and learn more callbacks pass through unchanged.
        CoachCardContent(
            list = ImmutableList(coachCardUIModel.cards),
            nftLandingPageUrl = coachCardUIModel.cotoRewardsPage,
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(content) {
                    // Linked to all four parent edges and sized with fillMaxSize, the content
                    // covers the whole layout.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            onShareClick = coachCardUIModel.onShareClick,
            onLearnMoreClick = coachCardUIModel.onLearnMoreClick,
        )
        // Declared after the content, so it is drawn above the pager and receives touches there.
        IconButton(
            onClick = coachCardUIModel.goBack,
            modifier = Modifier
                .size(32.dp)
                .constrainAs(backButton) {
                    // The button is inset 15dp from the top and end edges.
                    top.linkTo(parent.top, margin = 15.dp)
                    end.linkTo(parent.end, margin = 15.dp)
                },
        ) {
            // With a null description, accessibility services read out no label for this icon.
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}
