/*
 * Holds the global search screen's state in viewState and derives three result flows from
 * searchQuery. Construction launches three coroutines on the main dispatcher, each handing the
 * view model itself to a job object, so those jobs can read and update its public fields. The
 * callback methods fold request outcomes into viewState with update and copy. A connection result
 * clears loading and, on success, launches a timestamp refresh job. A failure posts an error
 * event, and share results and the reset flag each set their own fields.
 */
package com.zalroria.coto.feature.globalsearch.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import user.connection.usecase.ConnectionCountHolder
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommentEvent
import norvinex.FeedRowRenderer
import flow.Emitter
import app.general.extensions.ScreenEvent2
import globalsearch.viewmodel.FetchUserIdJob
import globalsearch.viewmodel.ObserveImpressionsCoroutine
import globalsearch.viewmodel.ObservePostEventsCoroutine
import globalsearch.viewmodel.RefreshTimestampJob
import globalsearch.viewmodel.SearchCommunitiesFlatMap
import globalsearch.viewmodel.SearchPostsFlatMap
import globalsearch.viewmodel.SearchUsersFlatMap
import feed.impression.ImpressionEmitter
import app.user.injection.CommunityUserProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.userlist.mapper.CardStateFactory
import app.navigation.NavigationRouter
import referral.cache.ReferralConfigCache
import data.remote.LoadResult
import app.globalsearch2.GlobalSearchUiState
import app.userlist.flow.ConnectionSession
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.PostSearchUseCase
import world.eve.coto.R
import androidx.lifecycle.viewModelScope

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class, kotlinx.coroutines.FlowPreview::class)
@HiltViewModel
class GlobalSearchViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val dataProvider: ConnectionSession,
    val repository: PostSearchUseCase,
    val searchRepository: CommunitySearchUseCase,
    val connectionHandler: ConnectionCountHolder,
    val pagingHandler: CardStateFactory,
    val userRepository: CommunityUserProvider,
    val shareRepository: FetchUserConnection,
    val connectionUseCase: FetchUserConnectionSecondary,
    val impressionUseCase: FetchUserConnectionAlt,
    val referralUseCase: FetchUserConnectionTertiary,
    val searchResultsMapper: FetchUserConnectionQuaternary,
    val eventBus: Emitter<CommentEvent>,
    val userSession: FeedRowRenderer,
    val tracker: AnalyticsTracker,
    val cachedConfigs: ImpressionEmitter,
    val referralCachedConfigsUseCase: ReferralConfigCache

): ViewModel() {

    /**
     * Every change goes through update with copy, which retries against the latest value, so
     * concurrent callbacks touching different fields don't overwrite each other.
     */
    val viewState = MutableStateFlow(GlobalSearchUiState())

    /**
     * Because this is a StateFlow, setting the same string again emits nothing, so the debounced
     * flows below don't search again for an unchanged query.
     */
    val searchQuery = MutableStateFlow("")

    val pageNumber = MutableStateFlow(0L)

    /**
     * The three launches run concurrently in viewModelScope and are cancelled when the view model
     * is cleared; launch order does not fix the order in which they finish.
     */
    init {

        Timber.i("getUserId")
        this.viewModelScope.launch(dispatcherProvider.main) {
            FetchUserIdJob(this@GlobalSearchViewModelImpl)()
        }

        Timber.i("observeImpressions")
        this.viewModelScope.launch(dispatcherProvider.main) {
            ObserveImpressionsCoroutine(this@GlobalSearchViewModelImpl)()
        }

        this.viewModelScope.launch(dispatcherProvider.main) {
            ObservePostEventsCoroutine(this@GlobalSearchViewModelImpl)()
        }

    }

    // Each result list reloads 500 ms after the search query stops changing
    val suggestionsFlow = searchQuery.debounce(500).flatMapLatest {
        // flatMapLatest cancels the inner flow for an older query when a newer one passes the
        // debounce, so a slow earlier search cannot emit after a later one.
        SearchPostsFlatMap(it, this@GlobalSearchViewModelImpl)()
    }

    val peopleFlow = searchQuery.debounce(500).flatMapLatest {
        SearchCommunitiesFlatMap(it, this@GlobalSearchViewModelImpl)()
    }

    /**
     * These flows are cold: each collector runs its own debounce and search, so two collectors of
     * one flow trigger two searches.
     */
    val communitiesFlow = searchQuery.debounce(500).flatMapLatest {
        SearchUsersFlatMap(it, this@GlobalSearchViewModelImpl)()
    }

    /**
     * Loading clears whatever the outcome, but the refresh job is launched only when
     * result.success is true.
     */
    fun onConnectionRequestSuccess(result: UserConnectionResponse) {
        Timber.i("onConnectionRequestSuccess")
        viewState.update {
            it.copy(
                isLoading = false
            )
        }
        if (result.success) {
            Timber.i("updateRefreshPagingData")
            this@GlobalSearchViewModelImpl.viewModelScope.launch(dispatcherProvider.main) {
                RefreshTimestampJob(this@GlobalSearchViewModelImpl)()
            }
        }
    }

    /**
     * A null throwable message becomes an empty string through orEmpty, so the error event always
     * gets a string argument along with the server error resource.
     */
    fun onRequestFailure(throwable: Throwable) {
        Timber.w("onRequestFailure, $throwable")
        viewState.update {
            it.copy(
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    throwable.message.orEmpty()
                ), isLoading = false
            )
        }
    }

    /**
     * A Failure result returns before any state change, so the previous share request state and
     * clipboard flag stay as they were. Other results are written inside a coroutine on the main
     * dispatcher, so the update may be applied after this call returns.
     */
    fun updateShareTo(result: LoadResult, content: Boolean) {
        Timber.i("updateShareTo $result, $content")
        if (result is LoadResult.Failure)
            return

        this@GlobalSearchViewModelImpl.viewModelScope.launch(dispatcherProvider.main) {
            viewState.update {
                it.copy(
                    shareLinkRequestState = result,
                    shareLinkToClipboard = content
                )
            }
        }
    }

    /**
     * The flag keeps the given value until this is called again with a different one.
     */
    fun resetPagingDataSource(status: Boolean) {
        Timber.i("resetPagingDataSource $status")
        viewState.update {
            it.copy(
                resetDataSource = status
            )
        }
    }
}
