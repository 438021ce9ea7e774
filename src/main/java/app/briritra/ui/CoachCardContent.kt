/*
 * Shows the coach cards in a full-screen horizontal pager with a page indicator pinned near the
 * bottom, and opens the rewards-program web sheet when a card's Learn more is tapped. Learn more
 * runs the caller's callback, logs, then sets showDialog; the next composition sees the flag and
 * composes CustomBottomSheetDialog with nftLandingPageUrl, titled by the rewards-program string.
 * Share taps go straight to onShareClick.
 */
package app.briritra.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.apis.briritra.domain.models.CoachCard
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import world.eve.coto.R
import app.immutable.ImmutableList
import app.webdialog.CustomBottomSheetDialog
import app.toolbar.state.ToolbarState
import app.ui.pager.PagerIndicator
import ui.theme.LocalEveColors
import timber.log.Timber

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CoachCardContent(
    list: ImmutableList<CoachCard>,
    nftLandingPageUrl: String,
    modifier: Modifier = Modifier,
    onShareClick: () -> Unit = {},
    onLearnMoreClick: () -> Unit = {}
) {

    // The page count comes from the list size, so an empty list gives zero pages and no card is
    // composed.
    val pagerState = rememberPagerState { list.results.size }

    // Remembered across recompositions so a Learn more tap survives until the dialog branch below
    // reads it.
    var showDialog by remember { mutableStateOf(false) }
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        // The pager is linked to all four parent edges; the indicator is centred horizontally and
        // held 20dp above the bottom, plus its own 30dp bottom padding.
        val (pager, indicators) = createRefs()
        HorizontalPager(
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(pager) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            state = pagerState,
            reverseLayout = false
        ) {
            // Pages run from 0 to size - 1, so the modulo leaves the index unchanged; with three
            // cards, page 2 gives 2 % 3 = 2.
            CoachCardView(list.results[it % list.results.size], onShare = onShareClick, onLearnMore = {
                onLearnMoreClick()
                Timber.i("User has clicked on Learn more ")
                showDialog = true
            })
        }
        // Shares pagerState with the pager so it follows the current page, with the same count as
        // the pager.
        PagerIndicator(
            pageCount = list.results.size,
            pagerState = pagerState,
            modifier = Modifier
                .wrapContentSize()
                .padding(bottom = 30.dp)
                .constrainAs(indicators) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom, margin = 20.dp)
                },
            LocalEveColors.current.accent,
            LocalEveColors.current.getGray828282()
        )
    }
    if (showDialog) {
        // The flag is cleared in the same pass that composes the dialog, so a later Learn more tap
        // can set it again.
        showDialog = false
        CustomBottomSheetDialog(
            url = nftLandingPageUrl,
            toolbarState = ToolbarState.TitleAndCloseButtonState(
                title = stringResource(R.string.coto_rewards_program)
            )
        )
    }

}
