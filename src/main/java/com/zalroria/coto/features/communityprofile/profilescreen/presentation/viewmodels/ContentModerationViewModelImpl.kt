/*
 * Backs a community content-moderation screen. It pages moderation reports for the community id
 * held in saved state and maps each one to a card State whose click callbacks point back into this
 * view model. A moderator approves or rejects a report in two steps: the accept/decline click
 * stores reportId and postId in state and opens a dialog, and onApproveAction or onDeclineAction
 * then sends the report action for the stored reportId and tracks an event. A successful action
 * emits a new refresh timestamp for the UI to observe. A failure sets an error screen event, which
 * onScreenEventShown clears.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.zalroria.coto.apis.community.main.data.network.models.ReportActionRequestParam
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.models.ContentModerationState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import community.cards.EmbedContentMapper
import app.general.extensions.ScreenEvent2 as ScreenEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.community.moderation.ContentModerationDataSource
import moderation.ContentModerationResponseMapper
import moderation.ModerationRowItemMapper
import app.navigation.NavigationRouter
import app.userlist.flow.ConnectionSession
import app.core.result.Result2
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.usecase.CommunityMemberSource
import app.community.usecase.GetContentModerationUseCase
import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
class ContentModerationViewModelImpl @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val dataProvider: ConnectionSession,
    private val getContentModerationUseCase: GetContentModerationUseCase,
    private val contentModerationResponseMapper: ContentModerationResponseMapper,
    private val moderationRowItemMapper: ModerationRowItemMapper,
    private val reportActionUseCase: CommunityMemberSource,
    private val tracker: AnalyticsTracker,
    private val embedContentMapper: EmbedContentMapper,
) : ContentModerationViewModel() {

    /**
     * Backed by the SavedStateHandle key "community_id". Its current value is read whenever a
     * paging source is created, a card is mapped or an event is tracked.
     */
    private val communityId: MutableStateFlow<String> = savedStateHandle.getMutableStateFlow(
        "community_id",
        ""
    )

    /**
     * Starts as empty PagingData, so collectors get a value before getContentModeration has run.
     */
    private val _contentModerationPagingDataFlow =
        MutableStateFlow<PagingData<State>>(PagingData.empty())

    /**
     * Starts at 0. Each successful report action writes the current time in milliseconds here, so
     * observers see a new value after every success.
     */
    private val _triggerRefreshTimestampFlow = MutableStateFlow<Long>(0L)

    override val state: MutableStateFlow<ContentModerationState> =
        MutableStateFlow(ContentModerationState())

    /**
     * Reads reportId from state, so updateReportId must have run first (accept/decline click); the
     * loading flag set here is cleared on both outcomes.
     */
    private fun doReportAction(action: String) {
        // Both the success and the failure paths clear this flag.
        state.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            // The report call runs on the main dispatcher; the state updates below happen on the
            // same context.
            withContext(dispatcherProvider.main) {
                when (val result = reportActionUseCase.repository.reportAction(
                    ReportActionRequestParam(state.value.reportId, action)
                )) {
                    is Result2.Success -> {
                        state.update { it.copy(isLoading = false) }
                        // The list is not edited locally; a new timestamp asks the UI to reload
                        // the pages.
                        updateRefreshPagingData()
                    }
                    is Result2.Failure -> onFailure(result.error.message)
                }
            }
        }
    }

    /**
     * The factory builds a new ContentModerationDataSource on each refresh or invalidation and
     * reads communityId.value at that moment. Raw pages are cached in viewModelScope before the
     * map, so the card mapping runs again on every PagingData emission. Each item goes through
     * moderationRowItemMapper, then contentModerationResponseMapper with the callbacks.
     */
    private fun getContentModerationListPagingDataFlow(): Flow<PagingData<State>> {
        return Pager(
            config = dataProvider.pagingConfig,
            pagingSourceFactory = {
                ContentModerationDataSource(getContentModerationUseCase, communityId.value)
            }
        ).flow
            .cachedIn(viewModelScope)
            .map { pagingDataFlow ->
                pagingDataFlow.map { contentModeration ->
                    contentModerationResponseMapper.transform(
                        onPostCardClick = this@ContentModerationViewModelImpl::onPostCardClick,
                        onAcceptClick = this@ContentModerationViewModelImpl::onAcceptClicked,
                        onDeclineClick = this@ContentModerationViewModelImpl::onDeclineClicked,
                        onScreenEventShown = this@ContentModerationViewModelImpl::onScreenEventShown,
                        onUserImageClick = this@ContentModerationViewModelImpl::onUserImageClick,
                        onCommentedUserClick = this@ContentModerationViewModelImpl::onCommentedUserClicked,
                        onCommentedCommunityClick = this@ContentModerationViewModelImpl::onCommentedCommunityClicked,
                        rowItem = moderationRowItemMapper.transform(contentModeration),
                        contentModeration = contentModeration,
                        communityId = communityId.value
                    )
                }
            }
    }

    /**
     * Ids are stored before the dialog opens because onApproveAction reads them from state when it
     * is confirmed.
     */
    private fun onAcceptClicked(reportId: String, postId: String) {
        updateReportId(reportId, postId)
        onShowApproveAlertDialog(true)
    }

    /**
     * Opens the community feed of the given community, passing the landing value "interactive".
     */
    private fun onCommentedCommunityClicked(communityId: String) {
        navigator.navigate(
            Screen.CommunityFeed().toDestination(mapOf(
                    "community_id" to communityId,
                    "general_landing" to "interactive"
                ))
        )
    }

    /**
     * Passes blank alias and screen type; onUserImageClick uses only userId.
     */
    private fun onCommentedUserClicked(userId: String) {
        onUserImageClick(userId, "", "")
    }

    /**
     * Ids are stored before the dialog opens because onDeclineAction reads reportId and postId
     * from state.
     */
    private fun onDeclineClicked(reportId: String, postId: String) {
        updateReportId(reportId, postId)
        onShowDeclineAlertDialog(true)
    }

    /**
     * A null message becomes an empty string; loading is cleared with the error event so the
     * screen does not stay busy.
     */
    private fun onFailure(errorMessage: String? = null) {
        state.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent.ErrorStateMessage(
                    R.string.server_error_message,
                    errorMessage ?: ""
                )
            )
        }
    }

    /**
     * Both supported card types open the full-screen post with their id and algoModel on the main
     * dispatcher; any other State is only logged.
     */
    private fun onPostCardClick(cardState: State) {
        if (cardState is FeedMediaPostCardState) {
            Timber.i("Media post was clicked")
            viewModelScope.launch(dispatcherProvider.main) {
                Timber.i("Launching fullScreen media post")
                navigator.navigate(
                    Screen.FullScreenPost().toDestination(mapOf("post_id" to cardState.id, "algo_model" to cardState.algoModel))
                )
            }
        } else if (cardState is FeedPostTextCardState) {
            viewModelScope.launch(dispatcherProvider.main) {
                Timber.i("Launching fullScreen text post")
                navigator.navigate(
                    Screen.FullScreenPost().toDestination(mapOf("post_id" to cardState.id, "algo_model" to cardState.algoModel))
                )
            }
        } else {
            Timber.w("Unsupported post type was clicked")
        }
    }

    /**
     * Called with true from the accept click and with false when the action is confirmed.
     */
    fun onShowApproveAlertDialog(show: Boolean = true) {
        state.update { oldState ->
            oldState.copy(isShowApproveWarning = show)
        }
    }

    /**
     * Called with true from the decline click and with false when the action is confirmed.
     */
    fun onShowDeclineAlertDialog(show: Boolean = true) {
        state.update { oldState ->
            oldState.copy(isShowDeclineWarning = show)
        }
    }

    private fun onUserImageClick(userId: String, postUserAliasId: String, screenType: String) {
        navigator.navigate(
            Screen.UserProfileScreen().toDestination(mapOf(
                    "user_id" to userId
                ))
        )
    }

    /**
     * Sends the event with the community id and post id as its only properties.
     */
    private fun triggerEvent(event: String, communityId: String, postId: String) {
        tracker.track(
            eventName = event,
            properties = mapOf(
                "community_id" to communityId,
                "post_id" to postId
            )
        )
    }

    /**
     * Emitted from a coroutine on the main dispatcher, so callers don't have to suspend.
     */
    private fun updateRefreshPagingData() {
        viewModelScope.launch(dispatcherProvider.main) {
            _triggerRefreshTimestampFlow.emit(System.currentTimeMillis())
        }
    }

    private fun updateReportId(reportId: String, postId: String) {
        state.update { oldState ->
            oldState.copy(reportId = reportId, postId = postId)
        }
    }

    /**
     * Public API
     */

    fun getContentModeration() {
        // Each call builds a new Pager. Its flow is collected into the shared StateFlow for as
        // long as viewModelScope lives.
        val moderationList: Flow<PagingData<State>> = getContentModerationListPagingDataFlow()

        viewModelScope.launch(dispatcherProvider.main) {
            _contentModerationPagingDataFlow.emitAll(moderationList)
        }
    }

    fun getContentModerationPagingDataFlow(): StateFlow<PagingData<State>> {
        return _contentModerationPagingDataFlow.asStateFlow()
    }

    fun getTriggerRefreshTimestampFlow(): StateFlow<Long> {
        return _triggerRefreshTimestampFlow.asStateFlow()
    }

    /**
     * The dialog is hidden and the action is sent. The event is tracked right after the launch,
     * before the result is known, with the postId stored by the last click.
     */
    fun onApproveAction() {
        onShowApproveAlertDialog(false)
        doReportAction(ACCEPT_TYPE)
        triggerEvent("approve_content", communityId.value, state.value.postId)
    }

    /**
     * Mirrors onApproveAction with the reject type and the "reject_content" event.
     */
    fun onDeclineAction() {
        onShowDeclineAlertDialog(false)
        doReportAction(REJECT_TYPE)
        triggerEvent("reject_content", communityId.value, state.value.postId)
    }

    /**
     * Resets to NoEvent once the UI has shown the event, so the same error is not shown again.
     */
    fun onScreenEventShown() {
        state.update {
            it.copy(screenEvent = ScreenEvent.NoEvent)
        }
    }

    private companion object {
        /**
         * The action strings sent in ReportActionRequestParam.
         */
        const val ACCEPT_TYPE = "accept"
        const val REJECT_TYPE = "reject"
    }
}
