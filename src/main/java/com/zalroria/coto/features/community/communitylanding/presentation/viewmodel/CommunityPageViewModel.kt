package com.zalroria.coto.features.community.communitylanding.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.community.CommunityUIState
import app.community.usecase.GetFeedUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommunityEvent
import flow.Emitter
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder
import app.user.injection.CommunityUserProvider
import app.userlist.flow.ConnectionSession
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import community.landing.EventbusObserver
import community.landing.RecommendationFlow
import community.landing.UserIdLoader
import norvinex.FeedRowRenderer
import ui3.CommunityLandingDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import referral.cache.ReferralConfigCache
import timber.log.Timber

@HiltViewModel
class CommunityPageViewModel @Inject constructor(
    val communityEvent: Emitter<CommunityEvent>,
    val settings: FeedRowRenderer,
    val feedUseCase: GetFeedUseCase,
    dataProvider: ConnectionSession,
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val tracker: AnalyticsTracker,
    val configProvider: CommunityUserProvider,
    private val referralCachedConfigsUseCase: ReferralConfigCache
) : ViewModel() {
    /**
     * Starts from defaultState. The init block then overwrites only the invite button's title and icon.
     */
    internal val state = MutableStateFlow(CommunityUIState.defaultState)

    var pagingData: Flow<PagingData<WidgetStateHolder>> = emptyFlow()

    init {
        Timber.i("observerCommunityEventbus")
        viewModelScope.launch(dispatcherProvider.main) {
            EventbusObserver(this@CommunityPageViewModel).observe()
        }
        Timber.i("getRecommendationCommunityData")
        // The factory must build a new CommunityLandingDataSource on each call, because Paging
        // asks for a fresh source after every invalidation. cachedIn sits before the mapping, so
        // cached pages hold raw rows and RecommendationFlow maps them again for each collector.
        val recommendationFlow: Flow<PagingData<WidgetStateHolder>> =
            RecommendationFlow(Pager(
                config = dataProvider.store,
                pagingSourceFactory = { CommunityLandingDataSource(feedUseCase) }
            ).flow.cachedIn(viewModelScope), this)
        pagingData = recommendationFlow

        // Not awaited, so the referral lookup below does not wait for this call.
        viewModelScope.launch(dispatcherProvider.main) {
            UserIdLoader(this@CommunityPageViewModel).load()
        }
        Timber.i("updateGainButton")

        // Takes the first config whose name matches. With no match, both the invite button's title
        // and icon become empty strings.
        val ctaText = referralCachedConfigsUseCase.getConfigs().find {
            it.name == ReferralConfigType.COMMUNITY_FEED_CTA.value
        }?.config

        state.update {
            it.copy(
                inviteButtonTitle = ctaText?.text.orEmpty(),
                inviteButtonIconUrl = ctaText?.currencyIcon.orEmpty()
            )
        }

    }

    /**
     * Only sets resetDataSource; the page refreshes its list when it is true. The pager and its
     * cached pages are left untouched.
     */
    fun resetPagingDataSource(value: Boolean) {
        Timber.i("resetPagingDataSource: $value")
        state.update {
            it.copy(resetDataSource = value)
        }
    }
}
