/*
 * Shows a searchable list of categories from BrowseCategoriesViewModelImpl. showMoreScreen
 * collects the view state and the search query, writes typed text into searchQuery, and on clear
 * resets the view state to the landing list. showMoreContent picks the landing or search list by
 * screenType and passes it to categoryList, which lays out buttons in wrapping rows with an
 * animated show-more button at the end. Show-more sets isLoading before launching
 * fetchMoreCategoryData, so the loading indicator covers the list while the next page loads.
 */
package showmore.categories

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.categories.state.ScreenType2
import app.categories.state.SearchCategoryState
import app.categories.state.BrowseCategoriesState
import loading.LoadingIndicator
import fenralia.fetchMoreCategoryData
import fenralia.onBackClicked
import placeholder.SearchResultsPlaceholder
import textfield.SearchTextField
import ui.theme.LocalEveColors
import app.toolbar.TopBar
import app.ui.button.CategoryButton
import app.ui.button.CategoryButtonType
import app.ui.button.TextButton as TextActionButton
import world.eve.coto.R

/**
 * Lays out one CategoryButton per item in wrapping rows, 8 dp apart along a row and 12 dp between
 * rows. Each button passes its own id and title to the item's onCategoryClick, with false as the
 * third argument.
 */
@Composable
fun categoryList(
    categories: List<CategoryButtonState>,
    isVisible: Boolean,
    onShowMoreClick: () -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        mainAxisSize = SizeMode.Expand,
        mainAxisAlignment = MainAxisAlignment.Start,
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 12.dp,
    ) {
        if (categories.isNotEmpty()) {
            categories.forEach { item ->
                CategoryButton(
                    text = item.title,
                    type = CategoryButtonType.Default,
                    defaultColor = landing.category.Color(item.defaultColor),
                    pressedColor = landing.category.Color(item.pressedColor),
                    onClick = {
                        item.onCategoryClick(item.id, item.title, false)
                    },
                )
            }
        }

        // The show-more button is part of the same flow, so it wraps after the last category. It
        // animates in and out as isVisible changes.
        AnimatedVisibility(visible = isVisible) {
            TextActionButton(
                stringResource(R.string.show_more),
                LocalEveColors.current.accent,
                LocalEveColors.current.accent,
                { onShowMoreClick() }
            )
        }
    }
}

// ----------- MAIN SCREEN COMPOSABLE -------------
@Composable
fun showMoreScreen(
    title: String,
    modifier: Modifier = Modifier,
    viewModel: BrowseCategoriesViewModelImpl = viewModel(),
) {
    // `BrowseCategoriesState()` is what the first frame renders before the view state emits.
    val uiState by viewModel.viewState.collectAsState(BrowseCategoriesState())
    // The query starts as an empty string until the flow emits.
    val searchQuery by viewModel.searchQuery.collectAsState("")

    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                title = title,
                showBackButton = true,
                onBackClick = {
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                        // Back is launched in viewModelScope on the view model's main dispatcher,
                        // not in a composition scope. It therefore keeps running even if this
                        // screen leaves composition.
                        viewModel.onBackClicked()
                    }
                }
            )
        }
    ) {
        Column(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .fillMaxSize()
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // Each change is written straight to searchQuery, with no length or trim check here.
            SearchTextField(
                value = searchQuery,
                onValueChange = { viewModel.searchQuery.value = it },
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                hint = stringResource(R.string.search_categories),
                onClear = {
                    // Clearing the search returns to the landing list and drops the search results
                    viewModel.viewState.update {
                        it.copy(
                            screenType = ScreenType2.LandingScreen,
                            searchCategoryState = SearchCategoryState()
                        )
                    }
                }
            )
            Spacer(modifier = Modifier.height(24.dp))
            // isLoading is set synchronously before the launch, so the indicator appears on the
            // frame after the tap. fetchMoreCategoryData then runs in viewModelScope on the main
            // dispatcher.
            showMoreContent(
                screenState = uiState,
                onShowMoreClick = {
                    viewModel.viewState.update { it.copy(isLoading = true) }
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                        viewModel.fetchMoreCategoryData()
                    }
                }
            )
        }
    }
}

@Composable
fun showMoreContent(
    screenState: BrowseCategoriesState,
    onShowMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box {
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Both screen types yield a list and whether another page exists. Show-more is allowed
            // only when that list's nextPageCursor is neither null nor empty.
            val (categories, isShowMoreAllowed) = when (screenState.screenType) {
                is ScreenType2.SearchScreen -> Pair(
                    screenState.searchCategoryState.searchCategoryList,
                    screenState.searchCategoryState.nextPageCursor.isNullOrEmpty().not()
                )

                is ScreenType2.LandingScreen -> Pair(
                    screenState.landingCategoryState.landingCategoryList,
                    screenState.landingCategoryState.nextPageCursor.isNullOrEmpty().not()
                )
            }

            when {
                // The placeholder replaces the list only on the search screen with isNoItemsError
                // set. On the landing screen the list is always drawn, even when it is empty.
                screenState.screenType == ScreenType2.SearchScreen && screenState.searchCategoryState.isNoItemsError -> {
                    Spacer(modifier = Modifier.height(64.dp))
                    SearchResultsPlaceholder()
                }

                else -> {
                    categoryList(
                        categories = categories,
                        isVisible = isShowMoreAllowed,
                        onShowMoreClick = onShowMoreClick
                    )
                }
            }

            // This bottom gap of 20 dp keeps the last row, or the placeholder, off the scroll's
            // end.
            Spacer(modifier = Modifier.height(20.dp))
        }

        // The indicator is drawn after the Column in the same Box, so it sits over the list
        // instead of replacing it.
        if (screenState.isLoading) {
            LoadingIndicator()
        }
    }
}
