/*
 * Fetches the landing page URL once, from init, and publishes it through state; a failed or empty
 * result sets the something-went-wrong toast flag instead. The fetch runs on the IO dispatcher, so
 * observers first see a default NftBottomSheetState and later one updated copy. navigateUp sends a
 * back destination to the router on the main dispatcher.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.common.userlisting.presentation.models.NftBottomSheetState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import loyalty.terms.GetNftLandingPageUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result
import timber.log.Timber
import javax.inject.Inject
import navigation.toDestination

@HiltViewModel
class NftBottomSheetViewModelImpl @Inject constructor(
    private val navigator: NavigationRouter,
    private val getNftLandingPageUseCase: GetNftLandingPageUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : NftBottomSheetViewModel() {

    /**
     * Overrides the read-only StateFlow with a MutableStateFlow, so the class can write it while
     * the base type exposes it read-only.
     */
    override val state: MutableStateFlow<NftBottomSheetState> = MutableStateFlow(
        NftBottomSheetState(),
    )

    init {
        getCotoRewardsPageUrl()
    }

    private fun getCotoRewardsPageUrl() {
        Timber.i("Request initiated to get cotoRewardUrl from local config")
        viewModelScope.launch(context = dispatcherProvider.io) {
            // A Failure becomes an empty string, so a failure and an empty Success both take the
            // toast branch below.
            val cotoRewardsUrl = when (val result = getNftLandingPageUseCase()) {
                is Result.Failure -> {
                    Timber.w("cotoRewardUrl failed to be received from local config")
                    ""
                }

                is Result.Success -> {
                    Timber.i("cotoRewardUrl received from local config.")
                    result.value
                }
            }
            // Copying the current value keeps any other fields of the state unchanged.
            state.update {
                if (cotoRewardsUrl.isNotEmpty()) {
                    it.copy(nftUrl = cotoRewardsUrl)
                } else {
                    it.copy(showSomethingWentWrongToast = true)
                }
            }
        }
    }

    fun navigateUp() {
        Timber.i("OnBack Pressed")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }
}
