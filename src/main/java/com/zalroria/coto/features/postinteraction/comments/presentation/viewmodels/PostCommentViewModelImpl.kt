/*
 * Drives a post's comment screen, with one MutableStateFlow holding the screen's UI state and a
 * separate flow holding the paged comment states. Most UI callbacks either update that state
 * directly or launch a coroutine that calls the post interactor or a use case, and the result
 * comes back through success and failure methods such as onDeleteCommentSuccess and onFailure. At
 * startup the post id, community id and screen name are read from SavedStateHandle. manageParams
 * then either applies a passed bundle or loads the post by id, and the comment list is built after
 * that. A list refresh is requested by writing the current time into triggerRefreshTimestampFlow,
 * which comment submission, comment deletion and every settings event all do.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.tracking.AnalyticsTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import com.zalroria.coto.apis.post.domain.models.AddPostCommentParam
import com.zalroria.coto.apis.post.domain.models.AddPostCommentRequest
import com.zalroria.coto.apis.post.domain.models.GetPostCommentsParam
import com.zalroria.coto.apis.search.domain.models.HashTag
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UsersAndCommunityResponse
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.post.Comment
import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.domain.models.post.Post
import com.zalroria.coto.features.postinteraction.comments.presentation.models.BlockSuccessBottomSheetState
import com.zalroria.coto.features.postinteraction.comments.presentation.models.PostCommentScreenUiState
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import com.zalroria.coto.presentation.navigation.models.Screen
import postcomments.GetPostCommentsDataSource
import app.community.usecase.CommunityRequestUseCases
import dagger.hilt.android.lifecycle.HiltViewModel
import app.userlist.flow.ConnectionSession
import app.core.dispatcher.CoroutineDispatcherProvider2
import flow.Emitter
import app.event.CommentEvent
import app.event.CommunityEvent
import app.event.SettingsEvent
import app.search.hashtags.GetTrendingHashTagsUseCase
import app.post.interactor.PostInteractor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import community.cards.CardClickHandlerFactory
import community.cards.EmbedContentMapper
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import app.navigation.NavigationRouter
import app.ui.model.JoinActionResolver
import app.ui.model.KebabAction
import post.GetPostCommentsUseCase
import post.GetPostUseCase
import post.PostRepositoryUseCase
import referral.cache.ReferralConfigCache
import app.core.result.Result
import app.core.result.Result2
import app.general.extensions.ScreenEvent2
import data.remote.LoadResult
import timber.log.Timber
import usecase2.CursorUseCase
import usecase2.FlowCursorUseCase
import app.ui.CommonUtils
import world.eve.coto.R
import javax.inject.Inject
import retrofit2.http.DELETE
import app.navigation.ScreenDestination
import navigation.toDestination

/**
 * Hilt supplies every constructor argument; savedStateHandle is not kept as a field and is only
 * read during construction for the three navigation arguments.
 */
@HiltViewModel
class PostCommentViewModelImpl @Inject constructor(
    val postEventBus: Emitter<CommentEvent>,
    val communityEvent: Emitter<CommunityEvent>,
    private val timeZoneChangeEvent: Emitter<SettingsEvent>,
    private val screenNavigator: NavigationRouter,
    private val dataProvider: ConnectionSession,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    private val getPostCommentsUseCase: GetPostCommentsUseCase,
    private val addPostCommentUseCase: PostRepositoryUseCase,
    val postInteractor: PostInteractor,
    private val getUsersAndCommunityForMentionsUseCase:
    GetUsersAndCommunityForMentionsUseCase,
    private val getTrendingHashtagUseCase: GetTrendingHashTagsUseCase,
    private val getUserIdUseCase: FlowCursorUseCase,
    private val getAliasIdUseCase: CursorUseCase,
    private val tracker: AnalyticsTracker,
    val embedContentMapper: EmbedContentMapper,
    private val embedContentToEmbedMapper: CardClickHandlerFactory,
    private val getPostUseCase: GetPostUseCase,
    val communityRequestUseCases: CommunityRequestUseCases,
    private val referralCachedConfigsUseCase:
    ReferralConfigCache,
    savedStateHandle: SavedStateHandle
) : PostCommentViewModel() {

    /**
     * This is the single source of UI state and starts at PostCommentScreenUiState.EMPTY; writes
     * go through update, so each change copies the latest value instead of overwriting fields set
     * elsewhere.
     */
    override val state: MutableStateFlow<PostCommentScreenUiState> =
        MutableStateFlow(value = PostCommentScreenUiState.EMPTY)

    /**
     * A missing navigation argument falls back to an empty string. With no bundle, an empty postId
     * makes manageParams leave with an error, and an empty communityId makes onBackClicked use
     * plain back navigation.
     */
    private val postId = savedStateHandle.get<String>("post_id") ?: ""
    private val communityId = savedStateHandle.get<String>("community_id") ?: ""
    /**
     * This property feeds the full-screen route, and other calls read state.value.screenType
     * instead, which is a separate field of the UI state.
     */
    val screenType = savedStateHandle.get<String>("screen_name") ?: ""

    /**
     * Holds the comment pages the UI shows; getCommentList fills it from the paging source, and
     * local deletes and clap toggles replace it with a filtered or mapped copy instead of
     * reloading.
     */
    val commentsPagingDataFlow: MutableStateFlow<PagingData<PostCommentState>> =
        MutableStateFlow(
            value = PagingData.empty()
        )

    /**
     * Acts as the refresh signal. Because StateFlow drops a value equal to the current one, only a
     * new timestamp reaches collectors, and the starting 0 means no refresh has been asked for
     * yet.
     */
    val triggerRefreshTimestampFlow: MutableStateFlow<Long> = MutableStateFlow(0L)

    /**
     * Both texts are read from the referral config cache once, at construction, so later cache
     * changes do not reach these two fields.
     */
    val shareDescription = referralCachedConfigsUseCase.getSharePopupText()
    private val copyToastMessage = referralCachedConfigsUseCase.getToastMessage()

    /**
     * Runs once per ViewModel, so the toast text is in state and both event-bus collectors are
     * running before any UI call arrives.
     */
    init {
        Timber.i("scrren name, $screenType")
        updateCopyMessage()
        observerEventbus()
    }

    /**
     * The passed clap state is only logged; the new value is worked out from the current post card
     * inside onPostClap.
     */
    fun clapped(clapState: ClapButtonState) {
        Timber.i("clapState ${clapState.selectedState}")
        clearFocusAndHideKeyboard()
        onPostClap()
    }

    /**
     * Used before clapping, sending a comment, opening media and leaving, so the field loses focus
     * and the keyboard closes ahead of the next screen action.
     */
    private fun clearFocusAndHideKeyboard() {
        Timber.i("clearFocusAndHideKeyboard")
        viewModelScope.launch(dispatcherProvider.main) {
            // ClearFocusEvent is set first and then replaced by NextClickedEvent in the same
            // coroutine. Since StateFlow keeps only the latest value, a collector may see just the
            // second event.
            state.update {
                it.copy(
                    clearThoughtsFocus = true,
                    showKeyboard = false,
                    screenEvent = ScreenEvent2.ClearFocusEvent
                )
            }
            state.update { it.copy(screenEvent = ScreenEvent2.NextClickedEvent()) }
        }
    }

    /**
     * Runs before each mention or hashtag lookup so results of an earlier query are not shown
     * during the new one; both lists are cleared whichever kind is being fetched.
     */
    private fun clearMentionAndHashtagData() {
        Timber.i("clearMentionAndHashtagData")
        state.update { it.copy(mentionList = emptyList(), hashtagList = emptyList()) }
    }

    /**
     * Drops the comment from the shown pages by id without a network reload; if no comment has
     * that id the pages stay the same.
     */
    fun deleteLocalComment(commentId: String) {
        Timber.i("deleteLocalComment")
        commentsPagingDataFlow.update { pagingComments ->
            pagingComments.filter { comment -> comment.id != commentId }
        }
    }

    /**
     * Emits CommentsOpened with the given id on the shared bus, waits REFRESH_DELAY_TIME (800 ms),
     * then pops this screen, so bus collectors get that time before the screen leaves.
     */
    fun deleteLocalPost(postId: String) {
        Timber.i("deleteLocalPost")
        viewModelScope.launch(dispatcherProvider.main) {
            // The postId parameter shadows the field of the same name; the argument, not the
            // navigation value, is emitted.
            postEventBus.emit(CommentEvent.CommentsOpened(postId))
            delay(REFRESH_DELAY_TIME)
            screenNavigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * Each call builds a new paging flow. The data source lambda reads communityId,
     * communityOwnerId and postId from state.value when it is invoked, so those fields must be set
     * by then, and every loaded Comment is mapped to a PostCommentState.
     */
    fun getCommentList() {
        Timber.i("getCommentList")
        val commentList =
            dataProvider.providePagingData(viewModelScope) {
                GetPostCommentsDataSource(
                    getPostCommentsUseCase,
                    GetPostCommentsParam(
                        state.value.communityId,
                        state.value.communityOwnerId,
                        state.value.postId
                    )
                )
            }.map { pagingData ->
                pagingData.map { comment -> CommentStateMapper(this).map(comment) }
            }
        // emitAll keeps collecting the paging flow for the life of viewModelScope, copying each
        // new PagingData into commentsPagingDataFlow.
        viewModelScope.launch(dispatcherProvider.main) { commentsPagingDataFlow.emitAll(commentList) }
    }

    fun handleShareEvent(requestState: LoadResult, copyToClipboard: Boolean) {
        Timber.i("handleShareEvent")
        // A failed share request leaves the share state untouched
        if (requestState is LoadResult.Failure) return
        // The clipboard flag is written right away, while the request state is written from a
        // launched coroutine, so the flag is already set when the new share state appears.
        state.update { it.copy(shareLinkToClipboard = copyToClipboard) }
        updateShareTo(requestState)
    }

    /**
     * Starts two collectors that last as long as viewModelScope; collectLatest cancels a handler
     * still running when a newer event arrives.
     */
    private fun observerEventbus() {
        Timber.i("observerEventbus")
        viewModelScope.launch(dispatcherProvider.main) {
            // Any settings event, whatever it carries, requests a comment list refresh.
            timeZoneChangeEvent.flow.collectLatest {
                updateRefreshPagingData()
            }
        }
        viewModelScope.launch(dispatcherProvider.main) {
            // Only CommentSubmitted refreshes the list; every other CommentEvent goes to
            // CommentEventHandler, which handles the share requests.
            postEventBus.flow.collectLatest {
                when (it) {
                    is CommentEvent.CommentSubmitted -> updateRefreshPagingData()
                    else -> CommentEventHandler(this@PostCommentViewModelImpl)(it)
                }
            }
        }
    }

    /**
     * Returns the launched Job so a caller can wait for or cancel the block side effect.
     */
    fun onBlockCommentSuccess(commentId: String) =
        viewModelScope.launch(dispatcherProvider.main) {
            onBlockCommentSuccessSideEffect(commentId)
        }

    /**
     * clapButtonState is the comment's current state, so the request is its inverse: a clapped
     * comment (true) sends isLiked = false, and an unclapped one sends true.
     */
    private fun onCommentClap(commentId: String, clapButtonState: Boolean) {
        Timber.i("onCommentClap")
        onCommentLikeUnLike(commentId, !clapButtonState)
    }

    private fun onCommentLikeUnLike(commentId: String, isLiked: Boolean) {
        Timber.i("onCommentLikeUnLike")
        // isLoading stays true until onCommentLikeUnLike calls either the success or the failure
        // callback.
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            postInteractor.onCommentLikeUnLike(
                commentId,
                isLiked,
                PostCommentViewModelImplOnCommentLikeUnLikeAction(this@PostCommentViewModelImpl, commentId, isLiked),
                PostCommentViewModelImplOnCommentLikeUnLikeFailureHandler(this@PostCommentViewModelImpl)
            )
        }
    }

    /**
     * Flips the matching comment's clapState instead of writing the requested value, so a comment
     * shown as clapped becomes unclapped and the reverse. Comments with other ids pass through
     * unchanged, and isLoading set by onCommentLikeUnLike is cleared first.
     */
    fun onCommentLikeUnlikeSuccess(commentId: String) {
        Timber.i("onCommentLikeUnlikeSuccess")
        state.update { it.copy(isLoading = false) }
        commentsPagingDataFlow.update { pagingComments ->
            pagingComments.map { comment ->
                if (comment.id == commentId) {
                    comment.copy(clapState = !comment.clapState)
                } else {
                    comment
                }
            }
        }
    }

    /**
     * Makes the same call as onPostViewMenuClick, handing the UI state's screenType to
     * postInteractor.hidePost.
     */
    fun onCommentViewMenuClick() {
        Timber.i("onCommentViewMenuClick")
        postInteractor.hidePost(state.value.screenType)
    }

    /**
     * isLoading stays set until a callback clears it, which onDeleteCommentSuccess does on
     * success; the action object receives the comment id.
     */
    private fun onDeleteComment(commentId: String) {
        Timber.i("onDeleteComment")
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            postInteractor.onDeleteComment(
                commentId,
                PostCommentViewModelImplOnDeleteCommentAction(this@PostCommentViewModelImpl, commentId),
                PostCommentViewModelImplOnDeleteCommentFailureHandler(this@PostCommentViewModelImpl)
            )
        }
    }

    /**
     * Lowers the shown comment count by one, for example 3 to 2, and then requests a refresh
     * through the timestamp flow instead of filtering the comment out locally.
     */
    fun onDeleteCommentSuccess() {
        Timber.i("onDeleteCommentSuccess")
        state.update {
            it.copy(
                isLoading = false,
                feedPostCardState = it.feedPostCardState.copy(
                    commentCounts = it.feedPostCardState.commentCounts - 1
                )
            )
        }
        updateRefreshPagingData()
    }

    /**
     * The UI state's screenType is passed here, not the screenType property, and the action object
     * gets the post id for the follow-up.
     */
    private fun onDeletePost(communityId: String, postId: String) {
        Timber.i("onDeletePost")
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            postInteractor.onDeletePost(
                communityId,
                postId,
                state.value.screenType,
                PostCommentViewModelImplOnDeletePostAction(this@PostCommentViewModelImpl, postId),
                PostCommentViewModelImplOnDeletePostFailureHandler(this@PostCommentViewModelImpl)
            )
        }
    }

    /**
     * Shared error path: it clears isLoading and shows the generic server error string, with a
     * null message turned into an empty string. It replaces any screenEvent that has not been
     * shown yet.
     */
    fun onFailure(errorMessage: String? = null) {
        Timber.w("onFailure, $errorMessage")
        state.update {
            it.copy(
                isLoading = false,
                screenEvent =
                ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    errorMessage ?: ""
                )
            )
        }
    }

    /**
     * For a GenericApiError the message comes from its nested error object, otherwise from the
     * throwable; a null message in either case becomes an empty string.
     */
    fun onFailureCommunityRequest(throwable: Throwable) {
        Timber.w("onFailureCommunityRequest, $throwable")
        val e =
            when (throwable) {
                is ErrorState.GenericApiError -> throwable.error.message
                else -> throwable.message
            }
        state.update {
            it.copy(
                isLoading = false,
                screenEvent =
                ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    e ?: ""
                )
            )
        }
    }

    /**
     * Only video and image cards react: focus is cleared, a view_content analytics event is sent,
     * then the full-screen post route opens with the post id, algo model and this screen's name.
     * Other card types are only logged.
     */
    fun onPostCardClick(cardState: FeedMediaPostCardState) {
        Timber.i("onPostCardClick")
        when (cardState.postCardType) {
            FeedPostCardType.VIDEO, FeedPostCardType.IMAGE -> {
                clearFocusAndHideKeyboard()
                // This local shadows the communityId field, so the card's own community id goes to
                // the analytics event.
                val communityId = cardState.communityId
                triggerEvent("view_content", cardState.id, communityId)
                viewModelScope.launch(dispatcherProvider.main) {
                    screenNavigator.navigate(
                        Screen.FullScreenPost().toDestination(mapOf(
                                "post_id" to cardState.id,
                                "algo_model" to cardState.algoModel,
                                "screen_name" to screenType
                            ))
                    )
                }
            }

            else -> { Timber.i("Other card clicked") }
        }
    }

    private fun onPostClap() {
        Timber.i("onPostClap")
        // The new value is the inverse of what the card shows, so a clapped media or text card
        // gives isLiked = false. Any other card type gives false and its card data is left
        // unchanged by updatePostClapState.
        val isLiked =
            when (val data = state.value.feedPostCardState.postCardState) {
                is FeedMediaPostCardState -> !data.feedMediaPostFooterState.clapButtonState
                is FeedPostTextCardState -> !data.feedPostFooterState.clapButtonState
                else -> false
            }
        // Optimistic update before the network call. onPostLikeUnLike's failure callback writes
        // !isLiked to restore the previous state.
        updatePostClapState(isLiked)
        onPostLikeUnLike(
            isLiked = isLiked,
            communityId = state.value.communityId,
            postId = state.value.postId
        )
    }

    /**
     * An empty comment id counts as no comment, and then only isLoading is cleared. Otherwise the
     * comment is tracked, a refresh is requested, the input is told to clear and the shown count
     * rises by one, for example 4 to 5.
     */
    private fun onPostCommentSuccess(comment: Comment) {
        Timber.i("onPostCommentSuccess")
        state.update { it.copy(isLoading = false) }
        if (comment.id.isNotEmpty()) {
            triggerCommentEvent(state.value.communityId, state.value.postId)
            updateRefreshPagingData()
            state.update {
                it.copy(
                    clearText = true,
                    descriptionDetails = AutoCompleteRequestModel(),
                    feedPostCardState = it.feedPostCardState.copy(
                        commentCounts = it.feedPostCardState.commentCounts + 1
                    )
                )
            }
        }
    }

    /**
     * Only likes are sent to analytics, not unlikes, with the screen name mapped from the UI
     * state's screenType. The success and error objects both receive isLiked, so they know which
     * direction was requested.
     */
    private fun onPostLikeUnLike(isLiked: Boolean, communityId: String, postId: String) {
        Timber.i("onPostLikeUnLike, $isLiked")
        if (isLiked) {
            val scrName = CommonUtils.mapContentType(state.value.screenType)
            tracker.track(
                "like_a_content",
                mapOf("post_id" to postId, "community_id" to communityId, "screen_name" to scrName)
            )
        }
        viewModelScope.launch(dispatcherProvider.main) {
            postInteractor.onPostLikeUnLike(
                postId,
                communityId,
                isLiked,
                OnPostLikeUnLikeSuccess(this@PostCommentViewModelImpl, postId, isLiked)::invoke,
                OnPostLikeUnLikeError(this@PostCommentViewModelImpl, isLiked)::invoke
            )
        }
    }

    /**
     * Returns the launched Job; the screenType parameter, not the property of the same name, is
     * forwarded to the interactor.
     */
    fun onPostOpenSeeAllLikes(
        communityId: String,
        postId: String,
        participantState: JoinActionResolver,
        communityOwnerId: String,
        screenType: String
    ) = viewModelScope.launch(dispatcherProvider.main) {
        Timber.i("onPostOpenSeeAllLikes")
        postInteractor.onOpenSeeAllLikes(
            communityId,
            postId,
            participantState,
            screenType
        )
    }

    fun onPostOptionClick(
        menuId: String,
        communityId: String,
        postId: String,
        screenType: String,
        channelId: String,
        onDismiss: () -> Unit
    ) {
        Timber.i("onPostOptionClick, $menuId")
        // Menu ids are matched against KebabAction values; an id with no match becomes UNKNOWN and
        // only reaches the logging branch.
        val type = KebabAction.values().firstOrNull { it.value == menuId } ?: KebabAction.UNKNOWN
        when (type) {
            // Only REMOVE sets isLoading, through onDeletePost; REPORT, BLOCK, COPY, SHARE and
            // CLAP leave it as it is.
            KebabAction.REMOVE -> onDeletePost(communityId, postId)
            KebabAction.REPORT -> postInteractor.reportPost(
                communityId,
                postId,
                state.value.userAliasId,
                screenType
            )
            KebabAction.BLOCK -> {
                // Unlike the other menu actions, BLOCK runs on the default dispatcher.
                viewModelScope.launch(dispatcherProvider.default) {
                    // A blocking error goes to onFailure with the interactor's message, and
                    // success is handled by OnPostOptionClickDelete with the post id.
                    postInteractor.onBlockPost(postId, OnPostOptionClickDelete(this@PostCommentViewModelImpl, postId)::invoke) { onFailure(it) }
                }
            }
            // COPY and SHARE share one call; the last argument is true only for COPY, which tells
            // the interactor which of the two was chosen.
            KebabAction.COPY, KebabAction.SHARE -> {
                viewModelScope.launch(dispatcherProvider.default) {
                    state.value.userId
                    postInteractor.onSharePost(
                        screenType,
                        postId,
                        channelId,
                        communityId,
                        state.value.userAliasId,
                        type == KebabAction.COPY
                    )
                }
            }
            // CLAP toggles the post clap the same way as the clap button.
            KebabAction.CLAP -> onPostClap()
            else -> Timber.d("PostOption menuId : $menuId selected")
        }
    }

    fun onPostViewMenuClick() {
        Timber.i("onPostViewMenuClick")
        postInteractor.hidePost(state.value.screenType)
    }

    /**
     * Returns the launched Job; the work is done by OnSuccessCommunityRequest, invoked on the main
     * dispatcher with the community and this ViewModel.
     */
    fun onSuccessCommunityRequest(community: Community) =
        viewModelScope.launch(dispatcherProvider.main) {
            OnSuccessCommunityRequest(community, this@PostCommentViewModelImpl)()
        }

    /**
     * Both ids are fetched inside the update lambda, and a failed lookup stores an empty string.
     * Later calls that pass userAliasId then receive "" instead of a missing value.
     */
    fun setUserId() {
        Timber.i("setUserId")
        viewModelScope.launch(dispatcherProvider.main) {
            state.update {
                val userId = when (val result = getUserIdUseCase.invoke()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
                val aliasId = when (val result = getAliasIdUseCase.invoke()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
                it.copy(userId = userId, userAliasId = aliasId)
            }
        }
    }

    /**
     * Sends the comment analytics event; onPostCommentSuccess calls it only when a non-empty
     * comment id came back.
     */
    private fun triggerCommentEvent(communityId: String, postId: String) {
        Timber.i("triggerCommentEvent")
        val parms = mapOf("community_id" to communityId, "post_id" to postId)
        tracker.track("comment", parms)
    }

    /**
     * Sends any named analytics event with post and community ids; in this class only
     * onPostCardClick calls it, with view_content.
     */
    private fun triggerEvent(event: String, postId: String, communityId: String) {
        Timber.i("triggerEvent, $event")
        val parms = mapOf("post_id" to postId, "community_id" to communityId)
        tracker.track(event, parms)
    }

    /**
     * Called once from init to copy the cached toast text into state.
     */
    private fun updateCopyMessage() {
        Timber.i("updateCopyMessage")
        state.update { it.copy(copyToastMessage = copyToastMessage) }
    }

    /**
     * Each hashtag becomes a suggestion keyed by its id and shown by its tag text.
     */
    private fun updateHashtagList(hashtagList: List<HashTag>) {
        Timber.i("updateHashtagList")
        val list = hashtagList.map { AutoCompleteSuggestion(it.id, it.tag) }
        state.update { it.copy(hashtagList = list) }
    }

    /**
     * Looks up the POST_PROFILE_CTA referral config by name, and null is passed on when none
     * matches. The bundle and config are applied in a launched coroutine, while getCommentList is
     * called right after the launch, not from inside it.
     */
    fun updateInputParams(postCommentBundle: PostCommentBundle) {
        Timber.i("updateInputParams")
        val config: ReferralConfigItem? =
            referralCachedConfigsUseCase.getConfigs().firstOrNull {
                it.name == ReferralConfigType.POST_PROFILE_CTA.value
            }
        viewModelScope.launch(dispatcherProvider.main) {
            updateInputParams(postCommentBundle, config)
        }
        getCommentList()
    }

    /**
     * Writes isLiked into the footer of a media or text card, and other card types are copied back
     * unchanged. The card state is read before update, so the new state is built from that
     * snapshot.
     */
    fun updatePostClapState(isLiked: Boolean) {
        Timber.i("updatePostClapState $isLiked")
        val feedPostCardState: FeedPostCardWidgetState = state.value.feedPostCardState
        state.update { uiState ->
            val newCardState =
                when (val data = feedPostCardState.postCardState) {
                    is FeedMediaPostCardState ->
                        data.copy(
                            feedMediaPostFooterState =
                            data.feedMediaPostFooterState.copy(
                                clapButtonState = isLiked
                            )
                        )
                    is FeedPostTextCardState ->
                        data.copy(
                            feedPostFooterState =
                            data.feedPostFooterState.copy(
                                clapButtonState = isLiked
                            )
                        )
                    else -> data
                }
            uiState.copy(feedPostCardState = feedPostCardState.copy(postCardState = newCardState))
        }
    }

    /**
     * Requests a refresh after a submit, a delete or a settings event by writing the current time
     * into triggerRefreshTimestampFlow from a main-dispatcher coroutine.
     */
    private fun updateRefreshPagingData() {
        Timber.i("updateRefreshPagingData")
        viewModelScope.launch(dispatcherProvider.main) {
            triggerRefreshTimestampFlow.update { System.currentTimeMillis() }
        }
    }

    /**
     * Writes the share request state from a launched coroutine; handleShareEvent uses it for new
     * results, and shareCompleted resets it to Loading.
     */
    private fun updateShareTo(newState: LoadResult) {
        Timber.i("updateShareTo, $newState")
        viewModelScope.launch(dispatcherProvider.main) {
            state.update { it.copy(shareLinkRequestState = newState) }
        }
    }

    /**
     * Suggestion ids join id and type as "<id> $ <type>". For example, id 42 of type community
     * gives "42 $ community" and shows communityName, while any other type shows userName.
     */
    private fun updateUserAndCommunityMentionList(mentionList: List<UsersAndCommunityResponse>) {
        Timber.i("updateUserMentionList")
        val list =
            mentionList.map {
                AutoCompleteSuggestion(
                    "${it.id} $ ${it.type}",
                    if (it.type == "community") {
                        it.communityName
                    } else {
                        it.userName
                    }
                )
            }
        state.update { it.copy(mentionList = list) }
    }

    /**
     * Sets clearText back to false and empties the stored input model, so the true set by the next
     * onPostCommentSuccess is a changed value the StateFlow passes on.
     */
    fun disableTextClearer() {
        Timber.i("disableTextClearer")
        viewModelScope.launch(dispatcherProvider.main) {
            state.update {
                it.copy(
                    clearText = false,
                    descriptionDetails = AutoCompleteRequestModel()
                )
            }
        }
    }

    /**
     * The query pairs the input text with LIMIT (5); a failed lookup shows the server error event
     * through onFailure.
     */
    fun fetchMentionUserNames(inputString: String) {
        Timber.i("fetchMentionUserNames")
        clearMentionAndHashtagData()
        viewModelScope.launch(dispatcherProvider.main) {
            val query = inputString to LIMIT
            when (val result = getUsersAndCommunityForMentionsUseCase.getMentionCandidates(query)) {
                is Result2.Success -> updateUserAndCommunityMentionList(result.value)
                is Result2.Failure -> onFailure(result.error.localizedMessage)
            }
        }
    }

    /**
     * Follows the same steps as fetchMentionUserNames, but the hashtag use case returns Result
     * instead of Result2.
     */
    fun fetchTrendingHashtags(inputString: String) {
        Timber.i("fetchTrendingHashtags")
        clearMentionAndHashtagData()
        viewModelScope.launch(dispatcherProvider.main) {
            val query = inputString to LIMIT
            when (val result = getTrendingHashtagUseCase.invoke(query)) {
                is Result.Success -> updateHashtagList(result.value)
                is Result.Failure -> onFailure(result.error.localizedMessage)
            }
        }
    }

    /**
     * Three cases, checked in order. A bundle wins and is applied directly; otherwise a non-empty
     * postId loads the post; with neither, the screen leaves with an error.
     */
    fun manageParams(postCommentBundle: PostCommentBundle?) {
        Timber.i("manageParams")
        when {
            postCommentBundle != null -> updateInputParams(postCommentBundle)
            postId.isNotEmpty() -> {
                state.update { it.copy(isLoading = true) }
                viewModelScope.launch(dispatcherProvider.io) {
                    // The post is fetched on the io dispatcher, and PostParamsUpdater is then run
                    // on the main dispatcher with the post and the current coroutine scope.
                    when (val result = getPostUseCase.getPost(postId)) {
                        is Result2.Success -> {
                            val post: Post = result.value
                            Timber.w("GetPostUseCase loaded successfully")
                            state.update { it.copy(isLoading = false) }
                            withContext(dispatcherProvider.main) {
                                PostParamsUpdater(this@PostCommentViewModelImpl, post)(this)
                            }
                        }
                        is Result2.Failure -> {
                            val error = result.error
                            Timber.w("GetPostUseCase Failed due to ${error.message}")
                            // A GenericApiError carries its message in its nested error; a null
                            // message becomes an empty string in the event shown.
                            val message =
                                if (error is ErrorState.GenericApiError) {
                                    error.error.message
                                } else {
                                    error.message
                                }
                            leaveWithError(
                                ScreenEvent2.ErrorStateMessage(R.string.something_went_wrong, message ?: "")
                            )
                        }
                    }
                }
            }
            else -> {
                Timber.w("CommentScreen failed to open because post bundle or post id not found.")
                leaveWithError(ScreenEvent2.ErrorStateMessage(R.string.something_went_wrong))
            }
        }
    }

    private fun leaveWithError(error: ScreenEvent2) {
        onBackClicked()
        // The error event is set after onBackClicked's queued work, so it is the pending
        // screenEvent when the screen leaves.
        viewModelScope.launch(dispatcherProvider.main) {
            state.update { it.copy(screenEvent = error) }
        }
    }

    /**
     * Focus and text are cleared before navigating. With no communityId the router goes back;
     * otherwise it gets a ScreenDestination built from HomeFeed and CommunityFeed with
     * community_id in its arguments.
     */
    fun onBackClicked() {
        Timber.i("onBackClicked")
        clearFocusAndHideKeyboard()
        disableTextClearer()
        viewModelScope.launch(dispatcherProvider.main) {
            if (communityId.isEmpty()) {
                screenNavigator.navigate(Screen.Back().toDestination())
            } else {
                screenNavigator.navigate(
                    ScreenDestination(Screen.HomeFeed(), Screen.CommunityFeed(), mapOf("community_id" to communityId), emptyMap(), false)
                )
            }
        }
    }

    /**
     * The action runs in a launched coroutine on the main dispatcher, and unlike
     * onPostOpenSeeAllLikes the Job is not returned.
     */
    fun onBottomBarClick(participantState: JoinActionResolver) {
        Timber.i("onBottomBarClick, $participantState")
        viewModelScope.launch(dispatcherProvider.main) {
            onBottomBarClickAction(participantState)
        }
    }

    override fun onCommentClapClick(commentId: String, clapButtonState: Boolean) {
        Timber.i("onCommentClapClick")
        onCommentClap(commentId, clapButtonState)
    }

    /**
     * Unknown menu ids become UNKNOWN and do nothing. REPORT takes the community, post and alias
     * ids from state, not from parameters.
     */
    override fun onCommentOptionClick(
        menuId: String,
        commentId: String,
        clapButtonState: Boolean
    ) {
        Timber.i("onCommentOptionClick, $menuId")
        val type = KebabAction.values().firstOrNull { it.value == menuId } ?: KebabAction.UNKNOWN
        when (type) {
            KebabAction.REMOVE -> onDeleteComment(commentId)
            KebabAction.REPORT -> {
                val screenType = state.value.screenType
                postInteractor.sendPostMessage(
                    commentId,
                    state.value.communityId,
                    state.value.postId,
                    state.value.userAliasId,
                    screenType
                )
            }
            // Blocking a comment runs on the main dispatcher, unlike blocking a post; failures go
            // to onFailure, and success goes to the action object with the comment id.
            KebabAction.BLOCK ->
                viewModelScope.launch(dispatcherProvider.main) {
                    postInteractor.onBlockComment(
                        commentId,
                        state.value.postId,
                        state.value.screenType,
                        PostCommentViewModelImplOnCommentOptionClickAction(this@PostCommentViewModelImpl, commentId)
                    ) { onFailure(it) }
                }
            // CLAP reuses the clap path with the current clap state.
            KebabAction.CLAP -> onCommentClap(commentId, clapButtonState)
            else -> {}
        }
    }

    /**
     * A null model is ignored. Any non-null change sets clearThoughtsFocus back to false, undoing
     * a focus clear requested earlier.
     */
    fun onCommentTextChanged(requestModel: AutoCompleteRequestModel?) {
        Timber.i("onCommentTextChanged")
        if (requestModel == null) return
        state.update { it.copy(clearThoughtsFocus = false, descriptionDetails = requestModel) }
    }

    fun onFieldActionClicked(details: AutoCompleteRequestModel) {
        Timber.i("onFieldActionClicked")
        // While a request is loading the tap is dropped, which also keeps a second submit from
        // starting.
        if (state.value.isLoading) return
        // Only the trimmed readable text decides whether to send, and it is sent trimmed. The
        // encoded rawString is sent as given.
        val rawString = details.inputString.trim()
        clearFocusAndHideKeyboard()
        // Input that is empty or only whitespace asks the field to drop focus, and nothing is
        // sent.
        if (rawString.isNotEmpty()) {
            state.update { it.copy(isLoading = true) }
            val scrName = CommonUtils.mapContentType(state.value.screenType)
            tracker.track(
                "post_a_comment",
                mapOf(
                    "post_id" to state.value.postId,
                    "community_id" to state.value.communityId,
                    "screen_name" to scrName
                )
            )
            viewModelScope.launch(dispatcherProvider.main) {
                // Embeds come from the stored descriptionDetails, not from the details argument,
                // and each is mapped to the domain Embed with its location, length, type value,
                // title and id.
                val embedList =
                    state.value.descriptionDetails.embedList.map {
                        Embed(it.location, it.length, it.type.value, it.title, it.id)
                    }
                val requestParams = AddPostCommentRequest(details.rawString, rawString, embedList)
                val input = AddPostCommentParam(state.value.communityId, state.value.postId, requestParams)
                // On success the comment_sent_success message is set first, then
                // onPostCommentSuccess clears isLoading and updates the count; on failure
                // onFailure clears isLoading.
                when (val result = addPostCommentUseCase.invoke(input)) {
                    is Result2.Success -> {
                        val comment = result.value
                        state.update {
                            it.copy(
                                screenEvent = ScreenEvent2.ErrorStateMessage(R.string.comment_sent_success)
                            )
                        }
                        onPostCommentSuccess(comment)
                        viewModelScope.launch(dispatcherProvider.main) { updateRefreshPagingData() }
                    }
                    is Result2.Failure -> onFailure(result.error.localizedMessage)
                }
            }
        } else {
            state.update { it.copy(clearThoughtsFocus = true) }
        }
    }

    /**
     * Called once the UI has shown the pending event; NoEvent keeps it from being shown again.
     */
    override fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        state.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
    }

    /**
     * Stores whatever sheet state the caller passes, so showing and hiding the block success sheet
     * both go through here.
     */
    fun setBlockSuccessBottomSheetVisibility(
        blockSuccessBottomSheetState: BlockSuccessBottomSheetState
    ) {
        state.update { it.copy(blockSuccessBottomSheetState = blockSuccessBottomSheetState) }
    }

    /**
     * A null toast means none is shown.
     */
    fun setScreenToastEmpty() {
        Timber.i("setScreenToastEmpty")
        state.update { it.copy(screenToast = null) }
    }

    /**
     * Resets the share request state to Loading after a share ends, so the next result is seen as
     * a change.
     */
    fun shareCompleted() {
        updateShareTo(LoadResult.Loading)
    }

    /**
     * LIMIT caps mention and hashtag queries at 5 results, and REFRESH_DELAY_TIME is the 800 ms
     * wait in deleteLocalPost before leaving.
     */
    companion object {
        private const val LIMIT = 5
        private const val REFRESH_DELAY_TIME = 800L
    }
}
