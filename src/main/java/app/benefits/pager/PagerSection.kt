/*
 * Shows a white-tinted logo above an auto-advancing carousel of slides and a page indicator. The
 * pager is given Int.MAX_VALUE pages, and each page index is reduced modulo the slide count, so
 * swiping appears endless. A LaunchedEffect keyed on the current page restarts a two-second timer
 * after every page change and reports the matching slide index through onPageChange.
 */
package app.benefits.pager

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.immutable.ImmutableList
import androidx.compose.foundation.pager.rememberPagerState
import app.ui.pager.PagerIndicator
import com.zalroria.coto.apis.main.domain.models.Slide
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.EveColors
import world.eve.coto.R

@Composable
fun PagerSection(list: ImmutableList<Slide>, onPageChange: (Int) -> Unit, modifier: Modifier = Modifier) {

    // Effectively unbounded page count; content and reported indexes are folded back onto
    // list.results with %.
    val pagerState = rememberPagerState { Int.MAX_VALUE }
    val colors = EveColors.defaultScheme.current

    // BlendModeColorFilter needs API 29, so older devices get the PorterDuff SRC_IN filter; both
    // keep the logo's shape and paint it white.
    val colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        BlendModeColorFilter(colors.getWhite().toArgb(), BlendMode.SRC_IN)
    } else {
        PorterDuffColorFilter(colors.getWhite().toArgb(), PorterDuff.Mode.SRC_IN)
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Image(
            modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally),
            painter = painterResource(R.drawable.ic_coto_logo),
            colorFilter = colorFilter.asComposeColorFilter(),
            contentDescription = null
        )

        Spacer(Modifier.height(24.dp))

        // Each virtual page shows slide page % size; for example, page 5 with three slides shows
        // list.results[2].
        HorizontalPager(
            modifier = Modifier.weight(1f),
            state = pagerState
        ) { page ->
            SlideHeader(list.results[page % list.results.size])
        }

        // Gets the real slide count while sharing the pager state whose page count is
        // Int.MAX_VALUE.
        PagerIndicator(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            pageCount = list.results.size,
            pagerState = pagerState,
            activeColor = colors.getWhite(),
            inactiveColor = colors.getVioletD8B4FE()
        )
    }

    // Auto-advances to the next page (wrapping to the first) and reports page changes.
    LaunchedEffect(pagerState.currentPage) {
        // The timer runs in a child coroutine so the collector below starts at once; a page change
        // cancels the effect along with any pending timer.
        launch {
            delay(2000)
            // With Int.MAX_VALUE pages, the reset to 0 only happens on the very last page.
            val nextPage = if (pagerState.currentPage < pagerState.pageCount - 1)
                pagerState.currentPage + 1
            else
                0

            pagerState.animateScrollToPage(nextPage)
        }
        snapshotFlow { pagerState.currentPage }
            .collect {
                // Reports the slide index, not the virtual page: page 7 with three slides reports
                // 1.
                onPageChange(it % list.results.size)
            }
    }
}
