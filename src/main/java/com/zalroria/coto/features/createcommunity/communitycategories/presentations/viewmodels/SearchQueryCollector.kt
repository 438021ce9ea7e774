package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels

import kotlinx.coroutines.flow.Flow

// Starts a new search for every query emitted by the flow.
internal suspend inline fun Flow<String>.collectSearchQuery(impl: CommunityCategoryViewModelImpl) {
    // search() launches its own coroutine, so a new query does not cancel an earlier search.
    collect { searchText -> impl.search(searchText) }
}
