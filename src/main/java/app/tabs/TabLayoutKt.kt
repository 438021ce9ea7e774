/*
 * Builds tab bars whose selected index lives in a shared MutableState<Int>. TabRow creates that
 * state and a pager state, then stacks a tab row (TabPagerContent, either scrollable or fixed)
 * above a HorizontalPager (TabPager). A tab click writes the index, animates the pager to that
 * page and reports the index to config.onTabSelected. A swipe writes the index only once the pager
 * stops scrolling, so both paths meet on the same state. TabRowWithItems and TabRowContent draw
 * rows with no pager, where the indicator sits on the stored index instead of tracking scroll.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class)

package app.tabs

import ui.theme.EveColors
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow as MaterialTabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.launch
import ui.theme.EveColorScheme
import ui.theme.LocalShapes

@Composable
fun TabRow(config: TabViewConfig) {
    // Starts at 0, matching the pager's default first page, so row and pager agree before any
    // input. Plain remember keeps it across recompositions but not across recreation.
    val selIndex = remember { mutableStateOf(0) }
    val pg = rememberPagerState()

    Column(modifier = config.modifier) {
        TabPagerContent(config, pg, selIndex)
        TabPager(pg, config.tabs, selIndex)
    }
}

@Composable
fun TabPagerContent(config: TabViewConfig, pagerState: PagerState, selectedTabIndex: MutableState<Int>, modifier: Modifier = Modifier) {
    // The scrollable row sizes tabs to their content with no edge padding. The fixed row below
    // splits its width equally among the tabs.
    if (config.isScrollable) {
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex.value,
            modifier = modifier,
            backgroundColor = config.backgroundColor,
            edgePadding = 0.dp,
            indicator = {
                TabIndicator(config.showIndicator, pagerState, it)
            },
            divider = config.divider,
            tabs = {
                TabStrip(config, pagerState, selectedTabIndex, {
                    // Runs after TabStrip's click handler has already stored the index and started
                    // the page animation, so the config listener sees the new index in place.
                    selectedTabIndex.value = it
                    config.onTabSelected(it)
                })
            }
        )
    } else {
        MaterialTabRow(
            selectedTabIndex = selectedTabIndex.value,
            backgroundColor = config.backgroundColor,
            indicator = {
                TabIndicator(config.showIndicator, pagerState, it)
            },
            divider = config.divider,
            tabs = {
                TabStrip(config, pagerState, selectedTabIndex, {
                    selectedTabIndex.value = it
                    config.onTabSelected(it)
                })
            }
        )
    }
}

@Composable
fun TabIndicator(show: Boolean, pagerState: PagerState, tabPositions: List<TabPosition>, modifier: Modifier = Modifier) {
    // When show is false, the row draws no indicator at all.
    if (show) {
        // Indicator follows the pager's scroll position
        TabRowDefaults.Indicator(
            modifier = modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
            color = EveColors.defaultScheme.current.accent
        )
    }
}

@Composable
fun TabSurface(config: TabViewConfig, selected: Boolean, content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    // Without the selection background, the tab is drawn bare, and the modifier, colours and
    // border below are all skipped.
    if (!config.showSelectionBackground) {
        content()
        return
    }
    val shape = LocalShapes.current.circularCorner
    val backgroundColor = if (selected) config.selectedTabColor else config.unselectedTabColor
    // contentColor only feeds the border: white around the selected tab, gray around the others.
    val contentColor = if (selected) Color.White else EveColors.defaultScheme.current.getGrayEAEAEA()

    // Each backed tab is 40dp tall with 4dp of space on both sides, inside the shared
    // circular-corner shape.
    Surface(
        modifier = modifier.height(40.dp).padding(horizontal = 4.dp),
        shape = shape,
        color = backgroundColor,
        border = BorderStroke(1.dp, contentColor),
    ) {
        content()
    }
}

@Composable
fun TabStrip(
    config: TabViewConfig,
    pagerState: PagerState,
    selectedTabIndex: MutableState<Int>,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The scope is tied to this composition, so a running page animation is cancelled if the strip
    // leaves the screen.
    val scope = rememberCoroutineScope()

    // selected is recomputed from the shared state on every recomposition. At most one tab
    // matches, and none does if the index is outside the tab list.
    config.tabs.forEachIndexed { idx, item ->
        val selected = selectedTabIndex.value == idx

        TabSurface(config, selected, {
            // On a click, the index is written first so the row restyles at once, and the pager
            // then animates toward that page in the background.
            Tab(
                selected = selected,
                onClick = {
                    selectedTabIndex.value = idx
                    scope.launch { pagerState.animateScrollToPage(idx) }
                    onTabSelected(idx)
                },
                text = { TabItemContent(item, selected, config)() },
                icon = item.icon,
                selectedContentColor = item.selectedColor,
                unselectedContentColor = item.unselectedColor
            )
        }, modifier = modifier)
    }
}

@Composable
fun TabPager(pagerState: PagerState, tabs: List<TabViewItem>, selectedTabIndex: MutableState<Int>, modifier: Modifier = Modifier) {
    // Keep the selected tab in sync with the page shown once scrolling settles
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
        // While a drag or animation runs, nothing is written, so the highlight does not flicker
        // through pages in between. For example, a swipe from page 0 to page 2 leaves the index at
        // 0 until scrolling settles, then sets it to 2.
        if (!pagerState.isScrollInProgress) {
            selectedTabIndex.value = pagerState.currentPage
        }
    }
    // One page per tab, and each page asks its own tab item for content, passing the page number.
    HorizontalPager(
        count = tabs.size,
        modifier = modifier,
        state = pagerState
    ) { p ->
        tabs[p].content(p)
    }
}

/**
 * The tab row without a pager: a tab's click stores its page in selectedTabIndex, then tells
 * onTabIndexChange (PageSelectAction).
 */
@Composable
fun TabRowWithItems(
    selectedTabIndex: MutableState<Int>,
    modifier: Modifier = Modifier,
    tabViewConfig: TabViewConfig,
    onTabIndexChange: (Int) -> Unit,
) {
    MaterialTabRow(
        selectedTabIndex = selectedTabIndex.value,
        modifier = modifier,
        backgroundColor = tabViewConfig.backgroundColor,
        indicator = {
            if (tabViewConfig.showIndicator) {
                // Here the indicator jumps to the stored tab's position rather than following
                // scroll. The stored index must be within the tab list, or the lookup into tab
                // positions fails.
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(it[selectedTabIndex.value]),
                    color = EveColors.defaultScheme.current.accent
                )
            }
        },
        divider = tabViewConfig.divider,
        tabs = {
            tabViewConfig.tabs.forEachIndexed { page, item ->
                SwitchContent(item, selectedTabIndex.value == page, selectedTabIndex, page, onTabIndexChange, 0, tabViewConfig)()
            }
        }
    )
}

/** The pagerless tab row in a column with the given modifier. */
@Composable
fun TabRowContent(
    selectedTabIndex: MutableState<Int>,
    modifier: Modifier = Modifier,
    tabViewConfig: TabViewConfig,
    onTabIndexChange: (Int) -> Unit,
) {
    Column(modifier = modifier) {
        // The shared index and change callback are handed on unchanged. The composable returned by
        // PagerContent is invoked right away inside the column.
        PagerContent(tabViewConfig, selectedTabIndex, onTabIndexChange, 0)()
    }
}
