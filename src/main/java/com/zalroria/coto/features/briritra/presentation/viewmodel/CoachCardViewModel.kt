/*
 * Drives a coach-card screen: when created, it fetches the cards and publishes a loading state,
 * then either an error state with a retry callback or a content model. Content also needs the
 * rewards page, which is fetched only after the cards succeed. If that fetch fails, the page falls
 * back to an empty string and the content still shows. The content model carries callbacks into
 * this class for share navigation, learn-more tracking and going back.
 */
package com.zalroria.coto.features.briritra.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import briritra.state.CoachCardUIModel
import briritra.state.CoachSlideScreen
import briritra.state.CoachSlideScreenState
import com.zalroria.coto.apis.briritra.domain.models.CoachCardResponse
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import app.actions.RewardLearnAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result as ApiResult
import loyalty.terms.GetCotoRewardsPageUseCase
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.dispatch.CoroutineDataSource
import javax.inject.Inject
import navigation.toDestination

@HiltViewModel
class CoachCardViewModel @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val cotoRewardsPageUseCase: GetCotoRewardsPageUseCase,
    private val getCoachCardsUseCase: CoroutineDataSource,
    private val tracker: AnalyticsTracker,
) : ViewModel() {
    /**
     * Starts at INITIAL. Every later change goes through update, so two coroutines finishing close
     * together cannot overwrite each other's result.
     */
    private val _state = MutableStateFlow(CoachSlideScreenState.INITIAL)
    val state: StateFlow<CoachSlideScreenState>
        get() = _state.asStateFlow()

    /**
     * Loading starts as soon as the view model is constructed, so the screen needs no separate
     * start call.
     */
    init {
        load()
    }

    private fun load() {
        Timber.i("Fetching Coach cards")
        viewModelScope.launch(dispatcherProvider.main) {
            // Loading is set before the fetch, so a retry from the error state shows the loading
            // screen again.
            _state.update { it.withCoachSlideScreen(CoachSlideScreen.Loading) }
            when (val result = getCoachCardsUseCase()) {
                is ApiResult.Success -> onSuccess(result.data)
                is ApiResult.Failure -> onFailure(result.error)
            }
        }
    }

    internal fun onBackClicked() {
        Timber.i("User clicked on back icon")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    private fun onFailure(throwable: Throwable) {
        Timber.w("onFailure: Coach cards API failed :: $throwable")
        _state.update {
            // retry is passed as a function reference, so the error screen's retry action reruns
            // load through the same path.
            it.withCoachSlideScreen(
                CoachSlideScreen.Error(retry = ::retry),
            )
        }
    }

    private fun onSuccess(response: CoachCardResponse) {
        Timber.i("onSuccess: Coach cards API is succeed")
        // A second coroutine is launched here, so the screen stays in Loading until the rewards
        // page call also returns.
        viewModelScope.launch(dispatcherProvider.main) {
            val cards = response.coachCards
            // An empty page is used when the rewards page can't be loaded
            val cotoRewardsPage = when (val result = cotoRewardsPageUseCase()) {
                is ApiResult.Success -> result.data
                is ApiResult.Failure -> ""
            }
            val model = CoachCardUIModel(
                cards = cards,
                cotoRewardsPage = cotoRewardsPage,
                onShareClick = ::shareAndInviteClick,
                onLearnMoreClick = ::learnMoreClick,
                goBack = ::onBackClicked,
            )
            _state.update { it.withCoachSlideScreen(CoachSlideScreen.Content(model)) }
        }
    }

    internal fun retry() {
        Timber.i("Reached in Retry to fetch Coach cards")
        load()
    }

    internal fun shareAndInviteClick() {
        Timber.i("shareAndInviteClick")
        viewModelScope.launch {
            // The share screen receives the enum name of ShareType.USER under the share_type key.
            navigator.navigate(
                Screen.ShareAndReferScreen().toDestination(mapOf("share_type" to ShareType.USER.name)),
            )
        }
    }

    internal fun learnMoreClick() {
        triggerEvent(RewardLearnAction.LEARN_COTO_GAIN)
    }

    /**
     * Learn-more only records an analytics event named by the action's value; it does not navigate
     * or change the state.
     */
    private fun triggerEvent(events: RewardLearnAction) =
        tracker.track(eventName = events.value)
}
