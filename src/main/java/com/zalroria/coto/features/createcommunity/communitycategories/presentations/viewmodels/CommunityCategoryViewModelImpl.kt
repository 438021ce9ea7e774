package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels

import androidx.lifecycle.viewModelScope

import app.core.result.Result2

import app.event.CommunityEvent

import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.CategoryScreenType
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.SearchCategoryState

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val REDIRECTION_DELAY = 500L

// Queries longer than one character start a search; an empty query returns to the landing screen.
internal fun CommunityCategoryViewModelImpl.search(queryString: String) {
    viewModelScope.launch {
        // A one-character query neither searches nor clears, so the state is left unchanged.
        if (queryString.length > 1) {
            // Clears any earlier no-items error before the new request starts.
            state.update {
                it.copy(
                    currentScreenType =
                        CategoryScreenType.Search,
                    query = queryString,
                    isSearching = true,
                    searchCategoryState = it.searchCategoryState.copy(isNoItemsError = false),
                )
            }
            // The request reads query back from state, which the update above has just set to
            // queryString.
            when (
                val result =
                    getCategorySubCategorySearchUseCase.requestFor(
                        QueryParams(query = state.value.query),
                    )
            ) {
                is Result2.Success -> {
                    onInitialDataFetched(
                        pagedResponse = result.value.categories,
                        nextPageCursor = result.value.nextPageCursor,
                    )
                }
                is Result2.Failure -> {
                    onFailure(error = result.error)
                }
            }
        } else if (queryString.isEmpty()) {
            // Leaving search drops its results and cursor, and recomputes the landing selection
            // flag.
            state.update {
                it.copy(
                    query = queryString,
                    currentScreenType = CategoryScreenType.Landing,
                    searchCategoryState = SearchCategoryState(),
                    isLandingCategoryAnySubCategorySelected = isAnySubCategorySelected(state.value.landingCategoryState.landingCategoryList),
                )
            }
        }
    }
}

internal suspend fun CommunityCategoryViewModelImpl.emitCommunityLoaded(community: Community) {
    communityEventBus.emit(
        CommunityEvent.CommunityLoaded(
            community = community,
        ),
    )
}
