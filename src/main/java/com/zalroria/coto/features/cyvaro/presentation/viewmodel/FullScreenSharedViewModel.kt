/*
 * Holds the state of a full-screen post view and turns user actions into state changes,
 * navigation, analytics events and use-case calls. All UI state lives in one MutableStateFlow of
 * FullScreenState, and every method changes it through copy inside update. Route arguments are
 * read once from SavedStateHandle when the object is built. The init block starts the referral
 * config load, both event observers and the tooltip update, each in its own coroutine. Heavier
 * work such as fetchPost, deletePost and liking runs in action functions that are handed this
 * instance.
 */
package com.zalroria.coto.features.cyvaro.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import pe.ToolTipSessionCache
import pe.ToolTipSessionCacheRepository
import com.zalroria.coto.apis.post.domain.models.AddPostCommentParam
import com.zalroria.coto.apis.post.domain.models.AddPostCommentRequest
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigResponse
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.ui.compositions.cards.CardComposables
import loyalty.terms.LocalConfigUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import flow.Emitter
import app.event.CommentEvent
import app.event.CommunityEvent
import app.general.extensions.Resource
import app.general.extensions.ScreenEvent2
import feedpost.state.FullScreenState
import app.search.hashtags.GetTrendingHashTagsUseCase
import app.post.interactor.PostInteractorImpl
import app.post.interactor.PostInteractor
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.user.injection.GetUsersAndCommunityForMentionsUseCase
import app.navigation.NavigationRouter
import navigation.toDestination
import app.navigation.ScreenDestination
import app.cyvaro.actions.deletePost
import app.cyvaro.actions.fetchPost
import app.cyvaro.actions.observeCommunityEvents
import app.cyvaro.actions.observePostEvents
import app.cyvaro.actions.postLikeUnLikeCoroutine
import app.cyvaro.actions.referralConfigLoader
import app.cyvaro.actions.seeAllCommentsCoroutine
import app.cyvaro.actions.seeAllLikesCoroutine
import app.cyvaro.actions.updateTooltipStateCoroutine
import referral.cache.ReferralConfigDelegate
import app.core.result.Result
import app.core.result.Result2
import data.remote.LoadResult
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.ui.model.KebabAction
import app.ui.CommonUtils
import app.ui.model.EmbedType2
import app.event.CommentEvent.CommentSubmitted
import post.FirstTimeFullScreenUseCase
import post.GetPostUseCase
import post.PostRepositoryUseCase
import world.eve.coto.R
import javax.inject.Inject

/**
 * Dependencies are kept as properties so that this instance can be passed to the action functions,
 * such as fetchPost, deletePost and observePostEvents, which receive it.
 */
@HiltViewModel
class FullScreenSharedViewModel @Inject constructor(
    val postEventBus: Emitter<CommentEvent>,
    val communityEvent: Emitter<CommunityEvent>,
    val dispatchers: CoroutineDispatcherProvider2,
    val screenNavigator: NavigationRouter,
    postInteractor: PostInteractorImpl,
    val getConfig: LocalConfigUseCase,
    val userInfo: GetPostUseCase,
    val contentFilter: FirstTimeFullScreenUseCase,
    val userSearch: GetUsersAndCommunityForMentionsUseCase,
    val hashtagSearch: GetTrendingHashTagsUseCase,
    val mapper: Resource,
    val tracker: AnalyticsTracker,
    val commentRepository: PostRepositoryUseCase,
    embedRepository: ToolTipSessionCacheRepository,
    val communityRepository: ReferralConfigDelegate,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Receives the concrete PostInteractorImpl but exposes it only through the PostInteractor
     * interface.
     */
    val postInteractor: PostInteractor = postInteractor

    /**
     * Like postInteractor, this is stored under the narrower ToolTipSessionCache type rather than
     * the repository type it is injected as.
     */
    val embedRepository: ToolTipSessionCache = embedRepository

    /**
     * A missing argument becomes an empty string, and fetchPostDetails treats an empty id as a
     * reason to navigate back instead of fetching.
     */
    val postId = savedStateHandle.get<String>("post_id") ?: ""
    /**
     * When this is empty, onBackPressed always takes the plain back route, even for a deep link or
     * a notification.
     */
    val communityId =
        savedStateHandle.get<String>("community_id") ?: ""

    /**
     * State hoisting
     * state (StateFlow) : State that the view should react to.
     */
    val _state = MutableStateFlow(FullScreenState.EMPTY)

    var mentionQuery: String = ""

    var hashtagQuery: String = ""

    /**
     * Sent with analytics and interactor calls; it is empty when the argument is missing.
     */
    val screenName: String = savedStateHandle.get<String>("screen_name") ?: ""

    /**
     * toBooleanStrictOrNull accepts only exactly "true" or "false", so a value such as "TRUE" or
     * "1" gives null and therefore false.
     */
    val openedFromDeepLink: Boolean =
        savedStateHandle.get<String>("deep_link_source")?.toBooleanStrictOrNull() ?: false
    /**
     * This is parsed by the same strict rule, and either flag changes the back navigation when
     * communityId is not empty.
     */
    val redirectedFromNotification: Boolean =
        savedStateHandle.get<String>("redirected_from_notification")?.toBooleanStrictOrNull() ?: false

    /**
     * Clears both suggestion lists before launching the search, so old suggestions are gone while
     * the request runs.
     */
    fun fetchMentionUserNames(inputString: String) {
        Timber.i("Fetching user names for input: $inputString")
        clearMentionAndHashtagData()
        viewModelScope.launch(dispatchers.main) {
            when (val result =
                userSearch.invoke(Pair(inputString, 5))) {
                is Result2.Success -> {
                    Timber.i("Updating suggested mentions", result.value.toString())
                    _state.update { fullScreenState ->
                        fullScreenState.copy(
                            suggestedMentions = result.value.map {
                                // Entries whose type is "community" show communityName, and every
                                // other type shows userName.
                                val text = if (it.type == "community") {
                                    it.communityName
                                } else {
                                    it.userName
                                }

                                // The id joins id and type with " $ ", so id "42" with type "user"
                                // gives "42 $ user" and the selection keeps its type.
                                AutoCompleteSuggestion(
                                    id = "${it.id} $ ${it.type}",
                                    suggestion = text
                                )
                            }.toPersistentList()
                        )
                    }
                }

                is Result2.Failure -> {
                    Timber.w("Could not get mentions for $inputString", result.error)
                    // On failure the suggestion lists stay empty from the earlier clear, and an
                    // error event is raised.
                    showError(result.error.localizedMessage)
                }
            }
        }
    }

    /**
     * Follows the same pattern as mention search, but this use case returns Result rather than
     * Result2, and each hashtag id is used unchanged.
     */
    fun fetchTrendingHashtags(inputString: String) {
        clearMentionAndHashtagData()
        viewModelScope.launch(dispatchers.main) {
            when (val result = hashtagSearch.invoke(Pair(inputString, 5))) {
                is Result.Success -> {
                    Timber.i("Updating suggested hashtags", result.value.toString())
                    _state.update { fullScreenState ->
                        fullScreenState.copy(
                            suggestedHashtags = result.value.map {
                                AutoCompleteSuggestion(
                                    id = it.id,
                                    suggestion = it.tag
                                )
                            }.toPersistentList()
                        )
                    }
                }

                is Result.Failure -> {
                    Timber.w("Could not get hashtags for $inputString", result.error)
                    showError(result.error.localizedMessage)
                }
            }
        }
    }

    /**
     * Both lists reset together, so starting either search also hides the other search's
     * suggestions.
     */
    fun clearMentionAndHashtagData() {
        _state.update { state ->
            state.copy(
                suggestedMentions = persistentListOf(),
                suggestedHashtags = persistentListOf()
            )
        }
    }

    /**
     * Each task is a separate launch, so a long-running observer does not delay the others, and
     * the order in which they finish is not fixed.
     */
    init {
        viewModelScope.launch(dispatchers.main) {
            referralConfigLoader()
        }
        viewModelScope.launch(dispatchers.main) {
            observePostEvents(this@FullScreenSharedViewModel)
        }
        viewModelScope.launch(dispatchers.main) {
            observeCommunityEvents(this@FullScreenSharedViewModel)
        }

        Timber.i("updateTooltipState")
        viewModelScope.launch(dispatchers.main) {
            updateTooltipStateCoroutine()
        }
    }

    /*
        Public functions to trigger business logic
    */
    fun showError(message: String?) {
        // Every error uses the server_error_message resource, and a null message becomes ""
        // through orEmpty, so the event is still emitted.
        _state.update { feedState ->
            feedState.copy(
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = message.orEmpty()
                )
            )
        }
    }

    /**
     * Only clearText is reset here, so the flag set by a successful comment send stays true until
     * this is called.
     */
    fun resetState() {
        _state.update { state ->
            state.copy(
                clearText = false
            )
        }
    }

    /**
     * The whole model is stored, including rawString and embedList, and onCommentSendClicked later
     * reads all of them.
     */
    fun onTextChanged(textData: AutoCompleteRequestModel) {
        Timber.i("TextField content changed. Text: ${textData.inputString}")
        _state.update { state ->
            state.copy(
                descriptionDetails = textData
            )
        }
    }

    fun fetchPostDetails(showLoading: Boolean = true, referralConfigResponse: ReferralConfigResponse? = null) {
        if (postId.isEmpty()) {
            Timber.w("PostId was empty. Getting back")
            screenNavigator.navigate(Screen.Back().toDestination())
        } else {
            Timber.i("Fetching post (id:$postId) details (showLoading: $showLoading)")
            // Picks the config whose name equals POST_PROFILE_CTA. A null response, null configs
            // or no match passes a null referralItem.
            val profileCtaConfig = referralConfigResponse?.configs?.firstOrNull {
                it.name == ReferralConfigType.POST_PROFILE_CTA.value
            }
            viewModelScope.launch(dispatchers.main) {
                fetchPost(
                    showLoading = showLoading,
                    viewModel = this@FullScreenSharedViewModel,
                    referralItem = profileCtaConfig
                )
            }
        }
    }

    /**
     * Toggles from the current value and changes the count before the request is made. For
     * example, unclapped with count 10 becomes clapped with count 11.
     */
    fun onPostClap() {
        val isClapped = !_state.value.isClapped
        updatePostClapState(isClapped)
        val currentCommunityId = _state.value.communityId
        val currentPostId = _state.value.postId
        // Tracks only a new like and never an unlike. It reads communityId from state again
        // instead of reusing currentCommunityId.
        if (isClapped) {
            tracker.track(
                "like_a_content",
                mapOf(
                    "post_id" to currentPostId,
                    "community_id" to _state.value.communityId,
                    "screen_name" to CommonUtils.mapContentType(screenName)
                )
            )
        }
        // While isLoading is true, onCommentSendClicked returns early.
        _state.update { state ->
            state.copy(
                isLoading = true
            )
        }
        viewModelScope.launch(dispatchers.main) {
            postLikeUnLikeCoroutine(currentCommunityId, currentPostId, isClapped)
        }
    }

    /**
     * Adds or subtracts one relative to the current count, with no lower bound here. A count of 0
     * with false gives -1, and two calls with the same value change the count twice.
     */
    fun updatePostClapState(isClapped: Boolean) {
        _state.update { state ->
            state.copy(
                isClapped = isClapped,
                clapCount = if (isClapped) state.clapCount + 1 else state.clapCount - 1
            )
        }
    }

    fun onAvatarClicked() {
        val authorId = _state.value.userId
        Timber.i("Avatar was clicked. Id: $authorId")
        val authorName = _state.value.avatarName
        // Passes the post author's id and avatar name together with screenName to the interactor.
        postInteractor.trackPostView(authorId, authorName, screenName)
    }

    fun onBackPressed() {
        Timber.i("onBackClicked")
        viewModelScope.launch(dispatchers.main) {
            // Opens the community feed under the home feed, with general_landing set to
            // "interactive", only when this screen came from a deep link or a notification and a
            // community id was given. Otherwise it pops back.
            if (communityId.isNotEmpty() && (openedFromDeepLink || redirectedFromNotification)) {
                screenNavigator.navigate(
                    ScreenDestination(
                        Screen.HomeFeed(),
                        Screen.CommunityFeed(),
                        mapOf(
                            "community_id" to communityId,
                            "general_landing" to "interactive"
                        ),
                        emptyMap(),
                        false
                    )
                )
            } else {
                screenNavigator.navigate(Screen.Back().toDestination())
            }
        }
    }

    fun onCommentSendClicked() {
        val commentText = _state.value.descriptionDetails
        // While a request is loading, the send is dropped. The input is read before this check.
        if (_state.value.isLoading) {
            return
        }
        // The trimmed text is sent as the text field, and rawString is sent untrimmed alongside
        // it. Input such as "   " is blank, so nothing is sent.
        val text = commentText.inputString.trim()
        if (text.isBlank()) {
            Timber.i("Can not send the comment since text is blank")
        } else {
            viewModelScope.launch(dispatchers.main) {
                _state.update { state ->
                    state.copy(
                        isLoading = true
                    )
                }
                val currentCommunityId = _state.value.communityId
                val currentPostId = _state.value.postId
                val request = AddPostCommentRequest(
                    commentText.rawString,
                    text,
                    commentText.embedList.map {
                        // Each embed keeps its location, length, title and id, and its type is
                        // reduced to the type's value.
                        Embed(it.location, it.length, it.type.value, it.title, it.id)
                    }
                )
                val param = AddPostCommentParam(currentCommunityId, currentPostId, request)
                when (val result = commentRepository.invoke(param)) {
                    is Result2.Success -> {
                        val comment = result.value
                        // Every success raises the comment count by one, but the input is cleared
                        // only when the returned comment has a non-empty id.
                        _state.update { state ->
                            state.copy(
                                commentsCount = state.commentsCount + 1,
                                isLoading = false
                            )
                        }
                        if (comment.id.isNotEmpty()) {
                            // The model is reset and clearText is set, so a further send starts
                            // from blank text until new input arrives through onTextChanged.
                            _state.update { state ->
                                state.copy(
                                    descriptionDetails = AutoCompleteRequestModel(),
                                    clearText = true
                                )
                            }
                        }
                        // The event is emitted in its own launch, so a suspending emit does not
                        // hold up this coroutine.
                        viewModelScope.launch(dispatchers.main) {
                            postEventBus.emit(CommentSubmitted)
                        }
                    }

                    is Result2.Failure -> {
                        Timber.w("Failed to send comment", result.error)
                        // On failure, loading is cleared and descriptionDetails is kept, so the
                        // same text can be sent again.
                        setLoading(false)
                        showError(result.error.localizedMessage)
                    }
                }
            }
        }
    }

    fun onCommunityJoinClicked() {
        val currentCommunityId = _state.value.communityId
        val state = _state.value
        // The action is derived from the current participation state and joining type before
        // anything changes.
        val joinAction = state.participationState.resolve(state.joiningType)
        Timber.i("Type $joinAction was requested on community $currentCommunityId")
        _state.update {
            it.copy(
                isLoading = true
            )
        }
        // Runs on the default dispatcher. The success callback sets participationState from the
        // returned community's status, which may be null, and clears loading.
        viewModelScope.launch(dispatchers.default) {
            postInteractor.onCommunityRequestCtaClick(
                currentCommunityId,
                joinAction,
                screenName,
                { community ->
                    _state.update {
                        it.copy(
                            participationState = CardComposables.toParticipationState(community?.participationStatus),
                            isLoading = false
                        )
                    }
                },
                { errorMessage ->
                    Timber.w("Failed to perform ${joinAction.value} for $currentCommunityId", errorMessage)
                    // The failure callback clears loading and forwards the error message to
                    // showError.
                    setLoading(false)
                    showError(errorMessage)
                }
            )
        }
    }

    fun onCommunityNameClicked() {
        val currentCommunityId = _state.value.communityId
        Timber.i("Community name clicked. Id: $currentCommunityId")
        postInteractor.updatePostStatus(currentCommunityId, screenName)
    }

    fun onHandleMentionsClick(mentionString: String) {
        Timber.i("$mentionString was clicked on text post")
        val mentions = _state.value.embedUiStates
        val authorName = _state.value.avatarName
        Timber.i("onHandleMentionsClick: $mentionString and $screenName")
        val mention = mentions.firstOrNull { it.title == mentionString }
        if (mention != null) {
            if (mention.type == EmbedType2.COMMUNITY) {
                Timber.i("Opening community feed")
                postInteractor.updatePostStatus(mention.id, screenName)
            } else {
                Timber.i("Opening User profile")
                postInteractor.trackPostView(mention.id, authorName, screenName)
            }
        }
    }

    fun onPostOptionClick(menuId: String) {
        Timber.i("Post menu item $menuId was clicked")
        val currentCommunityId = _state.value.communityId
        val currentPostId = _state.value.postId
        // An unrecognised menu id falls back to KebabAction.UNKNOWN. The branches below match on
        // ordinal, so reordering the enum changes which branch runs.
        val action = KebabAction.values().firstOrNull { it.value == menuId } ?: KebabAction.UNKNOWN
        // Branches follow the declaration order of KebabAction
        when (action.ordinal) {
            // Sets loading, then deletes using the ids captured before the coroutine starts.
            2 -> {
                _state.update { state ->
                    state.copy(
                        isLoading = true
                    )
                }
                viewModelScope.launch(dispatchers.main) {
                    deletePost(this@FullScreenSharedViewModel, currentCommunityId, currentPostId)
                }
            }

            3 -> {
                val authorName = _state.value.avatarName
                postInteractor.reportPost(currentCommunityId, currentPostId, authorName, screenName)
            }

            4 -> {
                viewModelScope.launch(dispatchers.main) {
                    // On success, isBlocked is set through updateSnackbarVisibility. On failure,
                    // the error goes to showError.
                    postInteractor.onBlockPost(currentPostId, {
                        updateSnackbarVisibility(true)
                    }, ::showError)
                }
            }

            // Two ordinals share this branch, and the last argument is true only for
            // KebabAction.COPY.
            5, 6 -> {
                viewModelScope.launch(dispatchers.default) {
                    postInteractor.onSharePost(
                        screenName,
                        currentPostId,
                        _state.value.channelId,
                        currentCommunityId,
                        _state.value.userAliasId,
                        action == KebabAction.COPY
                    )
                }
            }

            // Behaves exactly like the clap button, including the count change and tracking.
            7 -> onPostClap()

            else -> Timber.d("PostOption menuId : $menuId selected")
        }
    }

    fun setLoading(isLoading: Boolean) {
        _state.update { it.copy(isLoading = isLoading) }
    }

    /** The clap count: the likes sheet (seeAllLikesCoroutine). */
    fun seeAllLikes() {
        // Launched on the main dispatcher, while seeAllComments calls its action directly on the
        // caller's thread.
        viewModelScope.launch(dispatchers.main) { seeAllLikesCoroutine() }
    }

    /** The comment count: the comment screen (seeAllCommentsCoroutine). */
    fun seeAllComments() = seeAllCommentsCoroutine()

    /**
     * Only screenName is passed, without the post or community id.
     */
    fun onPostViewMenuClick() = postInteractor.hidePost(screenName)

    /**
     * The visibility value is stored as isBlocked, which the block action sets to true.
     */
    fun updateSnackbarVisibility(isVisible: Boolean) {
        _state.update { state ->
            state.copy(
                isBlocked = isVisible
            )
        }
    }

    fun updateRequestState(shareTarget: LoadResult, isEnabled: Boolean) {
        Timber.i("updateShareTo $shareTarget, $isEnabled")
        // Failure is ignored, so the previously chosen target and its enabled flag stay in state.
        if (shareTarget is LoadResult.Failure) {
            return
        }
        // The state write happens when the launched coroutine runs, not during this call.
        viewModelScope.launch(dispatchers.main) {
            _state.update { state ->
                state.copy(
                    shareLinkRequestState = shareTarget,
                    shareLinkToClipboard = isEnabled
                )
            }
        }
    }
}
