/*
 * Builds the shared create-community UI state from navigation arguments read once from
 * SavedStateHandle. During init, the deep-link flag is written into the state, and so is the
 * previous screen route when it is present. The state is then exposed as a flow for the
 * create-community screens.
 */
package com.zalroria.coto.features.createcommunity.common.presentations

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.createcommunity.common.presentations.models.CreateCommunityGlobalUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class CreateCommunityGlobalViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Only the exact strings "true" or "false" parse; a missing argument or any other text yields
     * false.
     */
    private val isFromDeepLink: Boolean =
        savedStateHandle.get<String>("deep_link_source")?.toBooleanStrictOrNull() ?: false

    /**
     * Read lazily, on its first use in init.
     */
    private val previousScreenRoute by lazy { savedStateHandle.get<String>("screen_name") }

    private val _uiState = MutableStateFlow(CreateCommunityGlobalUiState.EMPTY)
    /** Global uiState flow object */
    val uiState get() = _uiState

    init {
        Timber.i("updateIsFromDeepLink() called isFromDeeplink status: $isFromDeepLink")
        _uiState.update { it.copy(isFromDeepLink = isFromDeepLink) }

        // Null and empty routes are skipped, so previousScreen keeps its EMPTY default.
        val route = previousScreenRoute.takeIf { it.isNullOrEmpty().not() }
        if (route != null) {
            Timber.i("updatePreviousScreenRoute: $previousScreenRoute")
            previousScreenRoute?.let { route ->
                _uiState.update { it.copy(previousScreen = route) }
            }
        }

    }

}
