/*
 * Holds the connections screen state and responds to its actions. On creation it starts the
 * tooltip flow on the main dispatcher, tracks the first tab, and fills the invite button and copy
 * toast from cached referral configs. A click on the gain button logs an event and navigates to
 * the share screen with a user share type. Tooltip advances go through showTooltip and tab changes
 * through trackStep, and both tooltip actions are handed this view model itself.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import app.tracking.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connections.ConnectionsTabEvent
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import app.connections.ConnectionsUiState
import app.connections.ScreenTooltip
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.user.injection.CommunityUserProvider
import app.user.injection.ConnectionsSessionCountProvider
import app.user.injection.UserSearchFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import referral.cache.ReferralConfigCache
import timber.log.Timber
import app.contacts3.FirstTimeConnectionsUseCase
import app.connections2.InitializeTooltipContinuation
import app.connections2.UpdateNextScreenTooltipAction
import javax.inject.Inject
import navigation.toDestination

@HiltViewModel
class ConnectionsViewModel @Inject constructor(
    val navigator: NavigationRouter,
    val dispatchers: CoroutineDispatcherProvider2,
    val analyticsLogger: FirstTimeConnectionsUseCase,
    val referralConfigProvider:
        ConnectionsSessionCountProvider,
    val tracker: AnalyticsTracker,
    private val sessionManager: CommunityUserProvider,
    userSearchFactory: UserSearchFactory,
    private val referralCachedConfigsUseCase: ReferralConfigCache
) : ViewModel() {

    /**
     * Starts from the default UI state; init then overwrites only the invite button fields and the
     * copy toast message.
     */
    private val _state = MutableStateFlow(ConnectionsUiState.DEFAULT)
    val state get() = _state

    /**
     * Declared above init so it is already read from the cache when init copies it into the state;
     * moved below init, it would still be unset at that point.
     */
    private val referralCode
            : String = referralCachedConfigsUseCase.getToastMessage()

    init {

        viewModelScope.launch(dispatchers.main) {
            InitializeTooltipContinuation(this@ConnectionsViewModel)()
        }

        // Logs the event for tab 0 on creation, before any tab change is reported.
        trackStep(0)
        Timber.i("updateGainButton")
        // Takes the first config whose name matches the connection page type; if none matches, the
        // receiver is null and both button fields fall back to empty strings.
        referralCachedConfigsUseCase.getConfigs().find {
            it.name == ReferralConfigType.CONNECTION_PAGE.value
        }.apply {
            _state.update {
                it.copy(
                    inviteButtonTitle = this?.config?.text ?: "",
                    inviteButtonIconUrl = this?.config?.currencyIcon ?: "",
                    copyToastMessage = referralCode
                )
            }
        }
    }

    fun onGainButtonClicked() {
        Timber.i("onGainButtonClicked")
        val analyticsEventParams = mapOf("screen_name" to "connection")
        tracker.track("get_gain", analyticsEventParams)
        // Navigation runs in a coroutine tied to the view model scope, so it is dropped if the
        // view model is cleared first.
        viewModelScope.launch {
            navigator.navigate(
                Screen.ShareAndReferScreen().toDestination(mapOf("share_type" to ShareType.USER.name))
            )
        }
    }

    fun onTooltipNext() {
        Timber.i("On next tooltip clicked")
        // Moves on from the tooltip currently held in the state, passing its toTab() value to
        // showTooltip.
        showTooltip(_state.value.screenTooltip.toTab())
    }


    /**
     * Maps the tab index to an event code: 0→1, 1→2, 2→3, and any other value, including
     * negatives, →4. For example, trackStep(2) tracks the name for value 3.
     */
    fun trackStep(value: Int) {
        tracker.track(
            // Tab index mapped to the value whose name is the tracked event
            ConnectionsTabEvent.nameOf(
                when (value) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    else -> 4
                }
            ), mapOf("screen_name" to "connection")
        )
    }

    /**
     * Runs the action on the main dispatcher and returns the launched Job, so callers can cancel
     * or join it.
     */
    fun showTooltip(tooltip: ScreenTooltip) = viewModelScope.launch(dispatchers.main) {
        UpdateNextScreenTooltipAction(this@ConnectionsViewModel, tooltip)()
    }

}
